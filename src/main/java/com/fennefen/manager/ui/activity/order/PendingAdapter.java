/*
 * Shows pending order items with an appointment time, an overdue flag, type names, a memo and a
 * joined address, plus call and open-card buttons. The adapter is itself the click handler for
 * each row and its open-card button: bindItem stores the row position as the view tag, and onClick
 * reads it back for the listener. The call button gets its own handler, which dials the first
 * valid of two phone numbers. Color and visibility are set in both branches on every bind, so a
 * recycled row never keeps an earlier row's look.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Read by position on every bind and again inside the call handler at tap time; changes need
     * an adapter notification to keep positions consistent.
     */
    private List<OrderItemBean> items;
    /**
     * Weakly held; binding and dialing both need the context to still be alive.
     */
    private WeakReference<Context> contextRef;
    private ItemClickListener listener;

    public PendingAdapter(Context context, List<OrderItemBean> items){
        this.items = items;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PendingViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.pending_item_layout, parent, false);
        return new PendingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PendingViewHolder)holder, position);
    }

    public void bindItem(PendingViewHolder holder, final int position) {
        // The tag is an Integer that onClick unboxes, so both views must be tagged before a click
        // can arrive.
        holder.openCardButton.setTag(position);
        holder.itemView.setTag(position);
        holder.arriveTimeView.setText(String.format(contextRef.get().getString(R.string.arrive_time), items.get(position).getRecieveAppointmentTime()));
        // The overdue label shows only when CommonUtils.isDateInPast says the appointment time
        // lies in the past.
        holder.overtimeView.setVisibility(CommonUtils.isDateInPast(items.get(position).getRecieveAppointmentTime())?View.VISIBLE:View.GONE);
        holder.typeView.setText(items.get(position).getPaperTypeName());
        holder.serviceTypeView.setText(String.format(contextRef.get().getString(R.string.service_type), items.get(position).getDetailTypeName()));
        holder.businessTypeView.setText(String.format(contextRef.get().getString(R.string.business_type), items.get(position).getSencTypeName()));
        holder.meterTypeView.setText(String.format(contextRef.get().getString(R.string.pending_content), items.get(position).getRecieveRecieveMemo()));
        // A type name that contains the fixed marker text turns the row red, and any other name
        // turns it white. getPaperTypeName must not return null here.
        if(items.get(position).getPaperTypeName().contains("抢险")){
            holder.itemContainer.setBackgroundColor(0xFFFF0000);
        }else{
            holder.itemContainer.setBackgroundColor(0xFFFFFFFF);
        }
        // getIsPrint must not return null. A value containing the marker text uses the black text
        // color; any other value uses the primary color.
        if(items.get(position).getIsPrint().contains("是")){
            holder.arriveTimeView.setTextColor(contextRef.get().getResources().getColor(R.color.textBlackColor));
        }else{
            holder.arriveTimeView.setTextColor(contextRef.get().getResources().getColor(R.color.colorPrimary));
        }
        String area, street, village, addr;
        // Null or empty parts become "", so area "A", street "B", a missing village and addr "9"
        // give "AB9".
        area = TextUtils.isEmpty(items.get(position).getCustArea())?"":items.get(position).getCustArea();
        street = TextUtils.isEmpty(items.get(position).getCustStreet())?"":items.get(position).getCustStreet();
        village = TextUtils.isEmpty(items.get(position).getCustVillage())?"":items.get(position).getCustVillage();
        addr = TextUtils.isEmpty(items.get(position).getCustAddr())?"":items.get(position).getCustAddr();
        holder.addressView.setText(area+street+village+addr);

        holder.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving phone number is tried first. The customer mobile is tried only if
                // that number is empty or fails CommonUtils.isPhoneNumber, and a toast shows when
                // neither passes.
                if(!TextUtils.isEmpty(items.get(position).getRecieveTelNo())
                        && CommonUtils.isPhoneNumber(items.get(position).getRecieveTelNo())){
                    CommonUtils.callPhone(contextRef.get(), items.get(position).getRecieveTelNo());
                }else if(!TextUtils.isEmpty(items.get(position).getCustMobile())
                        && CommonUtils.isPhoneNumber(items.get(position).getCustMobile())){
                    CommonUtils.callPhone(contextRef.get(), items.get(position).getCustMobile());
                }else{
                    ToastUtil.getInstance().showToast("用户号码不正确!");
                }
            }
        });

        // Both views share the adapter's onClick, so the listener tells them apart by the view it
        // receives.
        holder.openCardButton.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set at the last bind, not from the holder's current
        // adapter position.
        if(listener != null)
            listener.onItemClick(v, (int)v.getTag());
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public class PendingViewHolder extends RecyclerView.ViewHolder{

        private TextView arriveTimeView, typeView, addressView, meterTypeView, serviceTypeView,
                businessTypeView, overtimeView, custNameView;
        private Button contactButton, openCardButton;
        private final LinearLayout itemContainer;

        public PendingViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_pending);
            arriveTimeView = itemView.findViewById(R.id.arrive_time_tv);
            typeView = itemView.findViewById(R.id.right_type_tv);
            addressView = itemView.findViewById(R.id.pending_address);
            meterTypeView = itemView.findViewById(R.id.pending_meter_type);
            serviceTypeView = itemView.findViewById(R.id.pending_service_type);
            businessTypeView = itemView.findViewById(R.id.pending_business_type);
            contactButton = itemView.findViewById(R.id.contact_btn);
            openCardButton = itemView.findViewById(R.id.open_card_btn);
            overtimeView = itemView.findViewById(R.id.overtime_tv);
            custNameView = itemView.findViewById(R.id.pending_cust_name);
        }
    }

    public interface ItemClickListener{

        void onItemClick(View v, int position);

    }

}
