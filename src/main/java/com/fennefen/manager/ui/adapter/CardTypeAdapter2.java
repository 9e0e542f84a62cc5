/*
 * Shows a list of selectable card types in a RecyclerView, inflating one row layout per item. Each
 * row is marked selected from the bean's flag and shows the card name. A click listener, if set
 * before binding, is attached to each row and reports the clicked position.
 */
package com.fennefen.manager.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.CardTypeSelectBean;

import java.util.List;

public class CardTypeAdapter2 extends RecyclerView.Adapter {

    /**
     * Held by reference and public. getItemCount reads its size, so it must not be null.
     */
    public List<CardTypeSelectBean> cardTypes;

    public CardTypeAdapter2(List<CardTypeSelectBean> types) {
        this.cardTypes = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_type_item, parent, false);
        return new CardTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardTypeViewHolder cardTypeViewHolder = (CardTypeViewHolder) holder;
        CardTypeSelectBean cardType = cardTypes.get(position);
        // The whole row is cast to TextView, so the root of sale_type_item must be a TextView. Its
        // selected state drives the selected look.
        TextView textView = (TextView) cardTypeViewHolder.itemView;
        textView.setSelected(cardType.isSelected());
        cardTypeViewHolder.title.setText(cardType.getCardName());
        // Rows bound while no listener is set get no click handler. The handler reports the
        // position passed to this bind, not the holder's later adapter position.
        if (listener != null) {
            cardTypeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cardTypes.size();
    }

    public class CardTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public CardTypeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_select_title);
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
