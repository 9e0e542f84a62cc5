/*
 * Turns each SecurityCheckEquip record into one line of text summarising its inspection result,
 * shown under the equipment name. A record that is normal and has no hazard text collapses to a
 * short pass message. Otherwise the field values are joined into one sentence, in a fixed order,
 * with Chinese commas between the parts.
 */
package com.fennefen.kfapp.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennefen.kfapp.R;

import java.util.List;

import my.bravito.greendao.SecurityCheckEquip;

public class SecurityEquipAdapter extends BaseQuickAdapter<SecurityCheckEquip, BaseViewHolder> {
    public SecurityEquipAdapter(int layoutResId, List<SecurityCheckEquip> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecurityCheckEquip item) {
        helper.setText(R.id.item_tv_name_ajbg, item.getSbmc());
        String recode = item.getSyqk();
        String yhd = item.getYfdj();
        // Removing the separators first lets multi-part values such as "正常|" count as normal. The
        // record passes when that value is 正常 and the hazard level is empty or contains 无隐患.
        if (recode.replace("|", "").equals("正常") && (TextUtils.isEmpty(yhd) || yhd.contains("无隐患"))) {
            helper.setText(R.id.item_tv_content_ajbg, "安检结果：合格");
        } else {
            // The text begins with the 安检结果 prefix. Each field below adds a fragment only for the
            // values it recognises; other values add nothing.
            StringBuffer resultStr = new StringBuffer("安检结果：");
            if (!item.getSyqk().equals("")) {
                // Values separated by "|" are shown with Chinese commas instead, so "漏气|损坏"
                // becomes "漏气，损坏". The hazard heading is added only when that value is non-empty.
                resultStr.append(item.getSyqk().replace("|", "，"));
                resultStr.append("    隐患内容：");
            }
            if (item.getYwzydg().equals("有")) {
                resultStr.append("有重物搭挂，");
            } else if (item.getYwzydg().equals("无")) {
                resultStr.append("无重物搭挂，");
            }
            if (item.getYwgj().equals("无")) {
                resultStr.append("无管夹，");
            } else if (item.getYwgj().equals("有")) {
                resultStr.append("有管夹，");
            }
            if (item.getQmx().equals("正常")) {
                resultStr.append("气密性正常，");
            } else if (item.getQmx().equals("漏气")) {
                resultStr.append("漏气，");
                resultStr.append("漏气部位：" + item.getLqbw() + "，");
            }
            if (item.getYwyd().equals("无")) {
                resultStr.append("无烟道，");
            } else if (item.getYwyd().equals("有")) {
                resultStr.append("有烟道，");
            }
            // The fragments for the uninspected note, the damaged part and other hazards are added
            // only when that text is present. A damaged part is reported when getSfwh is 否.
            if (!item.getWajsm().equals("")) {
                resultStr.append("未安检说明：" + item.getWajsm() + "，");
            }
            if (item.getSfwh().equals("否")) {
                resultStr.append("有损坏，");
                resultStr.append("损坏部位：" + item.getShbw() + "，");
            }
            if (!item.getOtheryh().equals("")) {
                resultStr.append(item.getOtheryh() + "，");
            }
            // A remark ends the sentence with its own full stop. Without a remark, a trailing
            // Chinese comma is changed into 。, so "…无烟道，" ends as "…无烟道。". If the last fragment
            // did not end in a comma, the text is left as it is.
            if (!item.getBz().equals("")) {
                resultStr.append("备注：" + item.getBz() + "。");
            } else {
                if (resultStr.charAt(resultStr.length() - 1) == '，') {
                    resultStr.deleteCharAt(resultStr.length() - 1);
                    resultStr.append("。");
                }
            }
            helper.setText(R.id.item_tv_content_ajbg, resultStr);
        }
    }
}
