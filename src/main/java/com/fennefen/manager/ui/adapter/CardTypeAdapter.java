/*
 * Lists card types in a RecyclerView, and each row shows a name and a check mark taken from the
 * bean's selected flag. The adapter never changes that flag. A click only reports the view and the
 * position captured at bind time to the listener, so the caller must update the bean and notify
 * before the mark changes. The list passed to the constructor is held by reference in the public
 * cardTypes field.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.CardTypeSelectBean;
import com.fennefen.manager.wigdet.ChoiceImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class CardTypeAdapter extends RecyclerView.Adapter {


    private WeakReference<Context> contextRef;
    private CardTypeItemClickListener itemClickListener;
    public List<CardTypeSelectBean> cardTypes;

    public CardTypeAdapter(Context context, List<CardTypeSelectBean> cardTypes) {
        contextRef = new WeakReference<>(context);
        this.cardTypes = cardTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.card_type_select_item, parent, false);
        CardTypeViewHolder viewHolder = new CardTypeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardTypeViewHolder cardTypeViewHolder = (CardTypeViewHolder) holder;
        CardTypeSelectBean cardTypeSelectBean = cardTypes.get(position);
        cardTypeViewHolder.nameView.setText(cardTypeSelectBean.getCardName());
        // Set on every bind, so a recycled row never keeps the previous item's check state.
        cardTypeViewHolder.checkView.setChecked(cardTypeSelectBean.isSelected());

        // A listener registered later applies only to rows bound after that.
        if (itemClickListener != null) {
            cardTypeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cardTypes.size();
    }


    public class CardTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        /**
         * Custom check-mark view; only setChecked is used on it here.
         */
        public ChoiceImageView checkView;

        public CardTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_select_title);
            checkView = (ChoiceImageView) itemView.findViewById(R.id.item_check_view);
        }
    }

    public void setOnItemClickListener(CardTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface CardTypeItemClickListener {
        void onItemClick(View v, int position);
    }
}
