/*
 * Reads color, drawable, size and flag values from the context's theme attributes and recycles
 * each TypedArray in a finally block.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;

public final class ThemeUtils {
  public static int withReducedAlpha(int color) {
    // Keeps 40 percent of the original alpha: an alpha of 255 becomes round(102.0), so 102.
    return Color.argb(Math.round(Color.alpha(color) * 0.4f), Color.red(color), Color.green(color), Color.blue(color));
  }

  public static int getThemeColor(Context context, int attr, int defaultColor) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      return a.getColor(0, defaultColor);
    } finally {
      a.recycle();
    }
  }

  /**
   * Returns null when the attribute is unset, and also swallows any error thrown while reading it.
   */
  static Drawable getThemeDrawable(Context context, int attr) {
    Drawable d = null;
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{ attr });
    try {
      d = a.getDrawable(0);
    } catch (Throwable ignored) { } finally {
      a.recycle();
    }
    return d;
  }

  public static int getIconMaxSize(Context context) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {R.attr.md_icon_max_size });
    try {
      // Returns -1 when the theme does not define this attribute.
      return a.getDimensionPixelSize(0, -1);
    } finally {
      a.recycle();
    }
  }

  public static boolean isIconLimitedToDefaultSize(Context context) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {
      R.attr.md_icon_limit_icon_to_default_size});
    try {
      return a.getBoolean(0, false);
    } finally {
      a.recycle();
    }
  }
}
