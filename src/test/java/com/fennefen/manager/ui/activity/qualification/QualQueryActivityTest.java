/*
 * Looks up one customer's certificates, checks the first row's text and follows a tap on it to the
 * result page. StaffStart.texts flattens the row's texts, with a "|" after each, so the expected
 * string fixes both the order of the fields and every value in them.
 */
package com.fennefen.manager.ui.activity.qualification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Gas appliance certificates: look a customer's certificates up and open one. */
@RunWith(RobolectricTestRunner.class)
public class QualQueryActivityTest {

    @Test
    public void customerCodeListsTheCertificatesAndOpensTheResult() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "燃气具合格证");
        QualQueryActivity query = StaffStart.open(home, QualQueryActivity.class);
        ((EditText) query.findViewById(R.id.qual_query_edit)).setText("1000100001");
        query.findViewById(R.id.qual_query_button).performClick();

        QualListActivity list = StaffStart.open(query, QualListActivity.class);
        RecyclerView rows = list.findViewById(R.id.item_recycler);
        // A count above 1 means the list answered, so row 0 is a certificate and not only the
        // load-more footer.
        UiTest.waitFor(() -> rows.getAdapter().getItemCount() > 1 && rows.findViewHolderForAdapterPosition(0) != null);
        String row = StaffStart.texts(rows.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("合格证编号：GB16410|品牌：方太|类别：燃气灶|生产企业：示例燃气具安装公司|规格型号：JZT-1|安装日期：2018-07-01|", row);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // not yet verified ("0"): the result page, not the check
        Intent result = StaffStart.await(list, QualResultActivity.class).intent;
        // The result page gets the certificate as the serializable "qualItemInfo" extra. Q0001 is
        // the first row.
        assertEquals("Q0001", ((QualItemBean) result.getSerializableExtra("qualItemInfo")).getId());
        // The page is built from the captured intent so it reads that extra, and the name asserted
        // next is expected from that certificate.
        QualResultActivity page = Robolectric.buildActivity(QualResultActivity.class, result).setup().get();
        assertEquals("张伟", ((TextView) page.findViewById(R.id.qual_user_name_tv)).getText().toString());
    }
}
