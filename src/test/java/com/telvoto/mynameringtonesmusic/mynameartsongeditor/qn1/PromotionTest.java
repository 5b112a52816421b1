/*
 * Checks ScrollUtils.canScrollDown on real RecyclerViews measured and laid out in a 100 by 100 px
 * box, one per case, so each answer rests on how many 40 px items fit. Linear layouts give a yes
 * or no, while a staggered grid is refused with MaterialDialog.LayoutManagerException.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion.MaterialDialog;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion.ScrollUtils;

import org.junit.Test;

public class PromotionTest extends AppTest {

    // A 100 px list of 40 px items, laid out
    private RecyclerView list(int items, RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // The count comes from the items argument, giving each list a fixed size;
                // onBindViewHolder does nothing because the items are blank views.
                return items;
            }
        });
        // Measuring and laying out at exactly 100 px makes the list create and place its children,
        // so visible positions exist before canScrollDown reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        return list;
    }

    @Test
    public void canScrollDownWhileTheLastItemIsHiddenAndOnlyForLinearLists() {
        // Three items take 120 px, so the third ends past the 100 px edge and the list can scroll;
        // two take 80 px and fit; zero items leave nothing to scroll to.
        assertTrue(ScrollUtils.canScrollDown(list(3, new LinearLayoutManager(app))));
        assertFalse(ScrollUtils.canScrollDown(list(2, new LinearLayoutManager(app))));
        assertFalse(ScrollUtils.canScrollDown(list(0, new LinearLayoutManager(app))));
        try {
            // This call must throw; reaching the next line means it did not, which fails the test.
            ScrollUtils.canScrollDown(list(3, new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)));
            throw new AssertionError("no LayoutManagerException");
        } catch (MaterialDialog.LayoutManagerException expected) {
        }
    }
}
