/*
 * Lists gas customer records in a RecyclerView, each showing name, code and address. Only the copy
 * text in each row is clickable. Its click passes the copy view and the holder's position to the
 * listener the holder received at creation. ButterKnife binds the views in the holder constructor.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.model.GasInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class QueryIDRecyclerAdapter extends RecyclerView.Adapter<QueryIDRecyclerAdapter.UserItemViewHolder> {
	/**
	 * Weak reference to the context; inflation uses the parent's context instead.
	 */
	private WeakReference<Context> contextRef;
	private List<GasInfoBean> gasInfos;
	private QueryIDItemClickListener itemClickListener;

	public QueryIDRecyclerAdapter(Context context, List<GasInfoBean> gasInfos) {
		contextRef = new WeakReference<>(context);
		this.gasInfos = gasInfos;
	}

	public void setOnItemClickListener(QueryIDItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public UserItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.include_serial_query_item, parent, false);
		// The listener is captured now, so setting a new one later does not reach existing
		// holders.
		return new UserItemViewHolder(view, itemClickListener);
	}


	@Override
	public void onBindViewHolder(UserItemViewHolder holder, int position) {
		holder.userGasName.setText(gasInfos.get(position).getCustname());
		holder.userGasId.setText(gasInfos.get(position).getCustcode());
		holder.userGasAddress.setText(gasInfos.get(position).getAddr());
	}

	@Override
	public int getItemCount() {
		return gasInfos.size();
	}

	public class UserItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@BindView(R.id.user_gas_name)
		TextView userGasName;
		@BindView(R.id.user_gas_id)
		TextView userGasId;
		@BindView(R.id.user_gas_address)
		TextView userGasAddress;
		@BindView(R.id.text_copy)
		TextView copyText;
		private QueryIDItemClickListener clickListener;

		public UserItemViewHolder(View itemView, QueryIDItemClickListener listener) {
			super(itemView);
			this.clickListener = listener;
			// Must run before copyText is used, since the binding assigns the annotated fields.
			ButterKnife.bind(this, itemView);
			copyText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				// v is the copy text view, not the whole row, and the position is read at click
				// time.
				clickListener.onItemClick(v, getPosition());
			}
		}
	}

	public interface QueryIDItemClickListener {
		void onItemClick(View v, int position);
	}
}
