/*
 * Lists UserInfo entries, one row per user, showing the code, the name and a combined location
 * line. It uses the recycled-row pattern: the holder is built with the inflated view, kept in its
 * tag, and fetched again when the framework passes back a convertView. The list is read by
 * reference on each call, so it must not shrink between getCount and getView.
 */
package com.fennefen.kfapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.entity.UserInfo;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter {
    private List<UserInfo> users;
    private LayoutInflater inflater;
    private Context context;

    public UserInfoAdapter(Context context, List<UserInfo> users) {
        this.users = users;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    /**
     * getItem gives back the position, not the UserInfo, so callers look the user up in their own
     * list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The local variable has the same name as its class. It still compiles, because Java
        // resolves the name to the variable where a value is expected and to the type in the cast.
        UserInfoHolder UserInfoHolder;
        View view = null;
        if (convertView == null) {
            UserInfoHolder = new UserInfoHolder();
            view = inflater.inflate(R.layout.item_user_list_info, null);
            UserInfoHolder.codeView = (TextView) view.findViewById(R.id.tv_custcode);
            UserInfoHolder.districtView = (TextView) view.findViewById(R.id.tv_custdis);
            UserInfoHolder.nameView = (TextView) view.findViewById(R.id.tv_custname);
            view.setTag(UserInfoHolder);
        } else {
            view = convertView;
            UserInfoHolder = (UserInfoHolder) view.getTag();
        }
        UserInfoHolder.codeView.setText(users.get(position).getCustcode());
        UserInfoHolder.nameView.setText(users.get(position).getCustname());
        // The parts are joined with a backslash; "\\" in source is one backslash. For example,
        // district "D1", quarter "Q2" and address "No.5" show as D1\Q2\No.5, and null parts show
        // as the text "null".
        UserInfoHolder.districtView.setText(users.get(position).getDistrictno() + "\\"
                + users.get(position).getQuarterno() + "\\" + users.get(position).getAddr());
        return view;
    }

    class UserInfoHolder {
        public TextView codeView;
        public TextView nameView;
        public TextView districtView;
    }
}
