/*
 * Binds security-check records to rows. Each row shows a status label taken from the record's
 * do-type code, plus the customer's name and code, phone number and quarter/address line.
 */
package com.fennefen.kfapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennefen.kfapp.R;

import java.util.List;

import my.bravito.greendao.SecurityCheckInfo;

public class SecurityCheckInfoAdapter extends BaseQuickAdapter<SecurityCheckInfo, BaseViewHolder> {

    public SecurityCheckInfoAdapter(int layoutResId, List<SecurityCheckInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecurityCheckInfo item) {
        // Codes map to labels as follows: "01" gives 不合格 (failed), "02" gives 拒检 (inspection
        // refused), "03" gives 无人住 (nobody living there), and "04" gives 到访不遇 with the visit
        // count, such as "到访不遇3次". The "04" label appears only when getAjcs is not null. A null or
        // any other code hides the label, and hiding it is needed because a recycled row may still
        // show an old one.
        String type = item.getDotype();
        if (type != null && type.equals("01")) {
            helper.setText(R.id.tv_type, "不合格");
            helper.setVisible(R.id.tv_type, true);
        } else if (type != null && type.equals("02")) {
            helper.setText(R.id.tv_type, "拒检");
            helper.setVisible(R.id.tv_type, true);
        } else if (type != null && type.equals("03")) {
            helper.setText(R.id.tv_type, "无人住");
            helper.setVisible(R.id.tv_type, true);
        } else if (type != null && type.equals("04") && item.getAjcs() != null) {
            helper.setText(R.id.tv_type, "到访不遇" + item.getAjcs() + "次");
            helper.setVisible(R.id.tv_type, true);
        } else {
            helper.setVisible(R.id.tv_type, false);
        }
        // For example, name "Wang" and code "1002" give "Wang  [1002]". A null field is printed as
        // the text "null" because of plain concatenation.
        helper.setText(R.id.tv_cust_name, item.getCustname() + "  [" + item.getCustcode() + "]").setText(R.id.tv_cust_tel, item.getLxdh()).setText(R.id.tv_cust_add, item.getQuarterno() + "/" + item.getAddr());
        helper.getConvertView().setBackgroundResource(R.drawable.recycler_bg);
    }
}
