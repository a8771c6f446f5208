/*
 * Adapts a list of Article objects to a RecyclerView. Each row inflates list_item_card into a
 * MyViewHolder, and binding passes the article at that position to the holder's bind method.
 */
package com.belvivia.yementoday.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvivia.yementoday.R;
import com.belvivia.yementoday.data.dto.Article;

import java.util.List;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {

    /**
     * The list is kept by reference, so changes made to it later affect getItemCount and binding.
     */
    List<Article> contents;

    public TestRecyclerViewAdapter( List<Article> contents) {
        this.contents=contents;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with attachToRoot set to false, because RecyclerView adds row views
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_card,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        Article article=contents.get(i);
        myViewHolder.bind(article);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
