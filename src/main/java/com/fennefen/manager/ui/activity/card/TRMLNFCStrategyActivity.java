/*
 * Shows the NFC strategy help page that the charge screen opens from its tip. It hides the window
 * title, inflates nfc_strategy_activity and sets the toolbar title, then closes itself when the
 * toolbar close icon is tapped, which returns the user to the charge screen still in the back
 * stack.
 */
package com.fennefen.manager.ui.activity.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennefen.manager.R;

public class TRMLNFCStrategyActivity extends Activity implements View.OnClickListener {

    private TextView titleText = null;
    
    private ImageView closeButton = null;

    public void initViews() {
        // The title feature has to be removed before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nfc_strategy_activity);

        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText(R.string.nfc_title_strategy);

        closeButton = (ImageView) findViewById(R.id.toolbar_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only toolbar_close has this listener, so the default branch never runs for views set up
        // here.
        switch (v.getId()) {
            case R.id.toolbar_close:
                finish();
                break;
            default:
                break;
        }
    }
}
