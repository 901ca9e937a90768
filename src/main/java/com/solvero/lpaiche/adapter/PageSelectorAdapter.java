package com.solvero.lpaiche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvero.lpaiche.R;

/**
 * 分页页码条. Positions are 0-based, pages 1-based.
 */
public class PageSelectorAdapter extends RecyclerView.Adapter<PageSelectorAdapter.PageViewHolder> {

    private int pageCount;

    private int selectedPage;

    private AdapterView.OnItemClickListener listener;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    /**
     * The listener gets a null parent and the 0-based position of the tapped page.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_selector, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        holder.pageView.setText(String.valueOf(position + 1));
        holder.pageView.setSelected(position + 1 == selectedPage);
    }

    @Override
    public int getItemCount() {
        return pageCount > 0 ? pageCount : 0;
    }

    class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView pageView;

        PageViewHolder(View itemView) {
            super(itemView);
            pageView = (TextView) itemView.findViewById(R.id.tv_page_number);
            pageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(null, v, position, position);
            }
        }
    }
}
