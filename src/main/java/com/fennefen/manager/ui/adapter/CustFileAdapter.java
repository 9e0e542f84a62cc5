/*
 * Shows customer file records in a RecyclerView with name, code, address, company and a status
 * label. Each holder takes the listener present when it is created and forwards row clicks with
 * its position, so setOnItemClickListener should be called before rows are first created. A null
 * list is treated as empty.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.CustFileBean;

import java.util.List;

public class CustFileAdapter extends RecyclerView.Adapter<CustFileAdapter.CustFileViewHolder> {
    private Context context;
    private List<CustFileBean> custFiles;
    private CustFileItemClickListener itemClickListener;


    public CustFileAdapter(Context context, List<CustFileBean> custFiles) {
        this.context = context;
        this.custFiles = custFiles;
    }

    public void setOnItemClickListener(CustFileItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public CustFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cust_file, parent, false);
        // The listener is copied into the holder here, so replacing it later does not reach
        // holders already created.
        return new CustFileViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(CustFileViewHolder holder, int position) {
        holder.nameView.setText(custFiles.get(position).getCustName());
        holder.codeView.setText(custFiles.get(position).getCustCode());
        holder.addrView.setText(custFiles.get(position).getCustAddr());
        holder.compView.setText(custFiles.get(position).getCompName());

        // Known status codes 01, 02, 03, 04 and 09 become display labels; any other value, such as
        // 05, is shown unchanged.
        String status = custFiles.get(position).getCustStatus();
        if ("01".equals(status)) {
            status = "正常";
        } else if ("02".equals(status)) {
            status = "停用";
        } else if ("03".equals(status)) {
            status = "已建址待开户";
        } else if ("04".equals(status)) {
            status = "已开户待点火";
        } else if ("09".equals(status)) {
            status = "销户";
        }

        holder.statusView.setText(status);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the view shows no rows.
        return custFiles == null ? 0 : custFiles.size();
    }

    /**
     * Looks up the five text views once and handles clicks on the whole row.
     */
    public class CustFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView codeView;
        private final TextView addrView;
        private final TextView statusView;
        private final TextView compView;

        private CustFileItemClickListener clickListener;

        public CustFileViewHolder(View itemView, CustFileItemClickListener listener) {
            super(itemView);
            this.clickListener = listener;

            nameView = (TextView) itemView.findViewById(R.id.cust_name_tv);
            statusView = (TextView) itemView.findViewById(R.id.cust_status_tv);
            codeView = (TextView) itemView.findViewById(R.id.cust_code_tv);
            addrView = (TextView) itemView.findViewById(R.id.cust_addr_tv);
            compView = (TextView) itemView.findViewById(R.id.cust_comp_tv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens rather than captured at bind time.
            if (clickListener != null) {
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface CustFileItemClickListener {
        void onItemClick(View v, int position);
    }
}
