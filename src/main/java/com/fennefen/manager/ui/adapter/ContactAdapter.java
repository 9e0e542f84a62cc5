/*
 * Lists contacts in a RecyclerView using the item list from BaseListAdapter. Each row shows the
 * name and the mobile number, hiding either one when it is empty. It also shows a post label
 * derived from the job code and the sub-organisation name. Tapping the mobile number copies it
 * through CommonUtils when it passes the phone-number check.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.util.CommonUtils;

public class ContactAdapter extends BaseListAdapter<LoginInfoBean> {

    private Context context;

    public ContactAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contacts,parent,false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContactViewHolder)holder).bind(getItems().get(position));
    }

    class ContactViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView mobile;
        TextView post;
        TextView status;

        public ContactViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.contact_name);
            mobile = (TextView) itemView.findViewById(R.id.contact_mobile);
            post = (TextView) itemView.findViewById(R.id.contact_post);
            status = (TextView) itemView.findViewById(R.id.contact_status);
        }

        public void bind(final LoginInfoBean bean){
            name.setText(bean.getUserName());
            mobile.setText(bean.getMobile());
            // Visibility is set in both branches because holders are reused. A row hidden for one
            // contact must be shown again for the next.
            if (TextUtils.isEmpty(bean.getUserName())){
                name.setVisibility(View.GONE);
            }else {
                name.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.getMobile())){
                mobile.setVisibility(View.GONE);
            }else {
                mobile.setVisibility(View.VISIBLE);
            }
            String role;
            // Job codes 1 through 10 map to fixed labels. Any other value, including null, is
            // shown as it is.
            if ("9".equals(bean.getJobName()))
                role = "加气员";
            else if ("1".equals(bean.getJobName()))
                role = "营业员";
            else if ("2".equals(bean.getJobName()))
                role = "抄表员";
            else if ("3".equals(bean.getJobName()))
                role = "点火员";
            else if ("4".equals(bean.getJobName()))
                role = "维修员";
            else if ("5".equals(bean.getJobName()))
                role = "安检员";
            else if ("6".equals(bean.getJobName()))
                role = "增值服务人员";
            else if ("7".equals(bean.getJobName()))
                role = "送气工";
            else if ("8".equals(bean.getJobName()))
                role = "管理层";
            else if ("10".equals(bean.getJobName()))
                role = "代充值网点";
            else
                role = bean.getJobName();
            post.setText(role);
            // The status view shows the sub-organisation name, not a status field.
            status.setText(bean.getSubOrgName());

            // A new listener is attached on every bind and replaces the one from the previous
            // contact this holder showed, so the copied number always matches the row.
            mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Numbers that fail CommonUtils.isPhoneNumber are ignored, so the tap does
                    // nothing.
                    if (CommonUtils.isPhoneNumber(bean.getMobile()))
                        CommonUtils.copyText(context,bean.getMobile());
                }
            });
        }
    }
}
