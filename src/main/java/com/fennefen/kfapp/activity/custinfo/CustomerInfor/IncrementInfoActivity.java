/*
 * Adapts the shared equipment form to one of three equipment kinds, chosen by the equipName intent
 * extra. After the base onCreate has bound the views and started the asynchronous record lookup,
 * setupByEquipType sets the title and name text. For each kind it attaches pickers to rows such as
 * brand and material and hides rows that do not apply. A name that matches no case leaves the
 * generic form unchanged.
 */
package com.fennefen.kfapp.activity.custinfo.CustomerInfor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class IncrementInfoActivity extends IncrementEqBaseActivity{
		/**
		 * Shadows the base class's private field of the same name; both are read from the same
		 * intent extra.
		 */
		String equipName;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Must run first, because the base onCreate binds the views that this class
			// configures.
			super.onCreate(savedInstanceState);
			equipName = getIntent().getStringExtra("equipName");
			// Runs while the list query may still be pending; a later fillViews only refills text
			// and does not undo the listeners or hidden rows set here.
			setupByEquipType(equipName);
		}

	private void setupByEquipType(String equipName) {
		// The exact equipment label picks the setup method; any other string falls through to
		// default and configures nothing.
		switch (equipName) {
            case "空气净化器":
                setupAirPurifier();
                break;
			case "暖气片":
				setupHotAirFan();
				break;
			case "指纹锁":
				setupFingerprintLock();
				break;
			default:
				break;
		}
	}

	/**
	 * The fingerprint-lock form turns brand and material into picker rows and hides six optional
	 * rows, leaving the base fields plus brand and material.
	 */
	private void setupFingerprintLock() {

		titleText.setText("指纹锁");
		equipmentNameText.setText("指纹锁");
		brandText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String[] strClick = {"科裕","爱迪尔","Ezon（三星第属）","第吉尔","普罗巴克","金指码","耶鲁","凯迪士","雅洁","德斯曼","爱瑟福","其他"};
				showSingleChoice((TextView)arg0, strClick);
			}
		});
		materialText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String[] strClick = {"锌合金","纯铜","太空铝","不锈钢","其他"};
				showSingleChoice((TextView)arg0, strClick);
			}
		});
		specificationLayout.setVisibility(View.GONE);
		replacementDateLayout.setVisibility(View.GONE);
		performsLayout.setVisibility(View.GONE);
		technologyLayout.setVisibility(View.GONE);
		functionLayout.setVisibility(View.GONE);
		energyLayout.setVisibility(View.GONE);
	}

	/**
	 * This form hides specification, performs, technology and function but keeps the energy and
	 * replacement-date rows; its replacement-date picker offers a single option.
	 */
	private void setupHotAirFan() {
		titleText.setText("暖气片");
		equipmentNameText.setText("暖气片");
		brandText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String[] strClick = {"鲁本斯","圣劳伦斯","大工匠","太阳花","堂吉诃德","海韵欧德宝","其他"};
				showSingleChoice((TextView)arg0, strClick);
			}
		});
		specificationLayout.setVisibility(View.GONE);
		materialText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String[] strClick = {"铸铁","钢","纯铜","铝合金","压铸铝","真空超导","其他"};
				showSingleChoice((TextView)arg0, strClick);
			}
		});
		performsLayout.setVisibility(View.GONE);
		technologyLayout.setVisibility(View.GONE);
		functionLayout.setVisibility(View.GONE);
		replacementDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String[] strClick = {"10"};
				showSingleChoice((TextView)arg0, strClick);
			}
		});
	}

	/**
	 * The air-purifier form hides no rows and attaches pickers to seven of them. Each listener
	 * casts the tapped view back to a TextView so the choice lands in that same row; material
	 * choices here are saved into otherClass like any material.
	 */
	private void setupAirPurifier() {
            titleText.setText("空气净化器");
            equipmentNameText.setText("空气净化器");
			brandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] strClick = {"飞利浦(Philips)", "布鲁雅尔(Blueair)", "夏普(Sharp)", "松下(Panasonic)", "霍尼韦尔(Honeywell)", "小米(Mi)", "三星(Snmsung)", "大金(Daikin)", "美的(Midea)", "雅都(Yadu)", "TCL", "3M", "海尔(Haier)", "远大", "伊莱克斯(Electrolux)", "SKG", "其他"};
					showSingleChoice((TextView)arg0, strClick);
                }
            });
			specificationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] strClick = {"大（高750mm及以上）", "中（高750mm-550mm）", "小（高550mm及以下）"};
					showSingleChoice((TextView)arg0, strClick);
                }
            });
			materialText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] strClick = {"滤网技术（HEPA滤网）", "滤网技术（活性炭滤网）", "集尘技术", "物理技术","生物技术","聚解技术"};
					showSingleChoice((TextView)arg0, strClick);
                }
            });
			technologyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] strClick = {"过滤技术", "植物净化", "静电除尘", "活性炭吸附", "氧化","负离子","光催化氧化"};
					showSingleChoice((TextView)arg0, strClick);
                }
            });
			performsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] strClick = {"方形", "圆形", "不规则"};
					showSingleChoice((TextView)arg0, strClick);
                }
            });
			functionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] strClick = {"纯净化","加湿","负离子","智能"};
					showSingleChoice((TextView)arg0, strClick);
                }
            });
			replacementDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String[] strClick = {"机器5年","滤芯：1年-2年"};
					showSingleChoice((TextView)arg0, strClick);
                }
            });
		}

}
