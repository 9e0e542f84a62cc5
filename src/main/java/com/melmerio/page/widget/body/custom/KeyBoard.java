/*
 * Draws a numeric password pad on one Android view: an optional prompt row and amount row, a row
 * of keyLen password boxes, and a 4x3 grid of keys whose ten digits are shuffled once per instance
 * in init. onSizeChanged turns the view size into rectangles for every area, onDraw paints from
 * those rectangles, and onTouchEvent maps the release point to a key number 1–12. Released keys
 * update inputBuffer and pwdCount, which are reported to a KeyBoardListener until the confirm key
 * hands the typed digits over and resets them. Rectangles must be laid out by onSizeChanged before
 * onDraw can use them.
 */
package com.melmerio.page.widget.body.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melmerio.util.HexDecoder;
import com.melmerio.trans.api.Beeper;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 自定小键盘支持按键随机、输入监听、密码长度变化监听等
 */
public class KeyBoard extends View {
	// 画图对象
	private Paint paint;
	// 视图宽度、键盘区域高度
	private float viewWidth, keyAreaHeight;
	// 背景颜色
	private int backgroundColor, keyTextColor, lineColor;
	// 按键文本的大小
	private int keyTextSize, infoTextSize;
	// 银行卡小键盘按键的个数
	private int keyCount = 12;
	// 键盘所在的矩形容器
	private RectF[] keyRects;
	// 密码最大长度
	private int keyLen = 6;
	// 密码框
	private RectF[] pwdDotRects;
	// 退格键图标（PNG 十六进制）
	private String iconHex = "89504E470D0A1A0A0000000D494844520000003B00000024080600000037A542FD0000000473424954080808087C0864880000086A494441546881D559ED73545719FFFDCEBD3759B24D4836402204024BDE20D94426404B6BEDE2D4D80CEE4E6258A73440B54E6DFBA1FACD0FFE07EA8CE34CBF68A7B54CA95558933A2266889649A5E3387622A394CD4B43584B20A5BC24D94DB2C9EEBDE7F14316061112B2BBA9FAFB78EF39E7797EE73CE739CF0B9125F6EFDFFFB28874027838DBB5561A66A61383C1E07AC3301E1391A7007873A8D38A81994C4A13FD22C983001E21592C221300CE034892D439D5320388884172B58878499602199C6C4B4B8B3B2F2FEF3111791AC03E001AC00D921F00F8A9D63A06C0CEA9E6194044F201D4933C0C60F96443A1509ED6FACB5AEB8324BF945E748EE449A5D4EB53535367E3F1B8CECFCF97DCABBF3CB8DDEE552E97CB129118B960C00F4CB6BDBDBDD4B6ED5D4AA96749EE161117C919006F017807C0B9DEDEDE9995517DF9088542741C278905CB03F08064DBDBDB4B4564B752AA13C0E3008A008C89C85F44E4B8D6FA6F5D5D5D532BA376EEB02459BFDFEF524AED10910E92070008804F49BE07E047A954EAE2891327663390CDF45A2B3DE736D4623FFD7EBFE9F1789A45E430808EF4E7190061C7715E514A7D74E2C489C472853637375BA150C8B55C5D0F1D3A54E0F7FB337E2E8DFBFD686D6D2D72BBDD8D8661BC40F289B4FB9E00704444DE314DF3C37038BC6CA281406093C7E3692519AAA9A9895754544C8F8E8ECE2F3627180CD63634340453A954BBDBED9EABAFAFBF16894416F5F8F5F5F596885400789CA417B8CFC90683C14297CBD5689AE63322D22222E522F23180DF28A58ED9B67D361C0E4F2F97280098A6F928C90E11E9340CE3507171F18EB6B6B6E2FB8DEFE8E8A8B62CEB2900CF8A48A788ECD55A576624FBEE0FCDCDCD16805A920100CF03B0485E05D0A794FAE1F4F4F4A59E9E9E454F62097C5E446A489603F8B6D61A22E2F8FDFE0FFAFAFAE66E0D0A8542462C165B2D22419221003B492600546BAD3703185CAEE0BB4FD6D8B06183D7B2AC43E9C7380FC0B488FC4A6BFDCAE8E8E83F7B7A7A9299F30492C9E4AB247F01603C2DFF80699ACF793C9EE63BEF632C165BE776BB5F24D909A04944E200DED55A1F9B9999399389ECDB8B8742A155F3F3F39B0CC37809400B806211B94EF2886DDBBF4D241223FDFDFDA96C880240341A1DABAAAA3A699AA62322CF935C2F227B01182525256C6B6BFB90E4E7007C95644844B692BC01E07DADF5EB8EE3FC23D3F7DC04803D7BF6AC4AA552B5966505010444A49CE42592EF8AC8F144223194AB80E1FCF9F34997CB35E8F57A138EE31401D847B25A445A482648BE0F6023803600F500AE89C87B24C38944E24FD95C21D3EFF79B4545459B487E05C07701B8017C2A22A7B5D63FB02CEB4A6F6F6F56A67B37FAFBFB535EAFF7E2FCFCFC8F5D2E1701B491AC06F09C883C0A6015C9CD0066019C11915F767777FF2E5BB9A6C7E3D940F299B4A72B223945F26DADF55B939393637D7D7D2B12D487C36107C054201078D534CD49922F92AC04504D52019802F047DBB67F363737F7D75CC854245F02F024800A9236806E113965DBF6E84A11BD037A7474F413A5D44500630084643E000B404244FEAE94FA385757E8BE1194CBE5FA2C3217D6D5D555A79FA2D52242004900A9748A5665184655201058930B61C6B66DDB3E02500C60338012005B48C61CC7192B2F2FBF198D46572411F7FBFDE6AE5DBB4A45E430C9AF036820392B2297D38EAA94E40E0036C91B3E9F6F7CA9A8E94EDC2B8232CACACA662CCB1A2339AB94DA09E021925B4896E4E7E79FF3F97CB39148C4C931573635356D1091EF90FC5AFA6463004E02F8098011925E112901B095642180EB05050597C6C7C71F68F3EF49361A8D6A8FC733EB76BB279552936921EB48AE514AADD75A8F6DDCB83176E1C285ACDFD85B443B3A3A7C4AA903243BB060515701F42AA55E4B2693674DD3BCACB5BE49B292A487E43A00EB0A0B0B276A6A6AA687868696BCC3F7240B00636363B6CFE79B9A9F9FBF6C18C66A926B016C12912D245386614CD5D4D4DC181E1ECE9A703018DCA1940A90DC2F227524AF923C4DF258341A3DD3D7D7375D56563659505070452945001E11D908609352CAAD949AAEABABBB393838B828E1FB9205804824623735354D88C8A88878486E4D936E504A25485E76BBDD37C7C7C7B3725CDBB76FFF9652AA0D4023C91911F9BD52EAEDAEAEAE3FDC32D16834AA070606E2CDCDCDFDB66D970028C3C26BD1A4948A29A52E4522914BCB25FB6FDE381C0E3BD168F4826DDB6F8AC89B0092225208E069A5D4CB5EAFB7B2B5B5352F1BB2002E61212A9A00F06BA5D46B24FF7C8F71FAE8D1A3B35AEB3700BC417218C0747AEECD4C04FF473E3B3E3EAE6B6B6BE3E9E0620E0B776A0D000F80F54AA92B3E9F6F2A1289641455555757C7945257010C90EC564A0D2C962E363434241CC799109111113907E0742291B8303232B268D8B8A819DF89A1A1A1E4962D5B26497E62188687E41A9215003693B46DDB9E6A6C6CBC9909E1E1E1E1C9DADADA2B2447BABBBB072291C8DC62E3239188F87CBEC9783C3E6A9AE6C8ECECECC553A74E2D994BDF8BECA245F27459E661002F0008902C0210D75A1F1191A396659D0B87C3296451175A298442A1558EE33C02E0FB249F041629CB000B8EA2ACACEC5A4141C1044953447690B4006C564AAD1191C1AAAAAAE95C78E95CE381CDF84E44A351BBAEAE6E8A648C0BD5E60A922522E201E0350CE36A4343C3442412C9A67A917364441600060707135555551396655D1791B55868279493DC0A40938C5756565E5BCA697C9658F69DBD1BA15028CF719C7D00BE49722F808700CC88C87111F9F9CCCCCCFF5AFB63B7887CEF56AB66D95DBC969616776161E13E11E9241944BAB105E076632B9D2AFE572122F9246F35B6760259B42C2DCB7A02C0412C34A1FF2F5A961991056E13FE02806F6061E7D6E646CD95C30339A87B616868283E3030707EFBF6EDA522B291E4865C2AB612F817CC27EA370E96B2450000000049454E44AE426082";
	// 中间输入的缓存
	private String inputBuffer = "";
	/**
	 * Text handed to the listener when key 10 (the backspace icon) is released; matching it is
	 * also what trims inputBuffer by one character. It is never drawn.
	 */
	private final String backspaceLabel = "<";
	private final String clearLabel = "C";
	// 确定和取消
	private final String confirmLabel = "确认";
	private final String cancelLabel = "取消";
	// 固定尺寸，为0时由系统布局自适应
	private static int fixedHeight, fixedWidth;
	// 键盘行列数，按键随机
	private int rowCount = 4, columnCount = 3;
	// 退格键图标
	private byte[] iconBytes;
	/**
	 * Decoded once in init from iconHex and drawn centred on key 10.
	 */
	private Bitmap iconBitmap;
	// 当前按下的值
	private int pressedKey;
	// 当前输入的密码长度
	private int pwdCount = 0;
	// 键盘上方的信息
	private RectF dispRect;
	/**
	 * Second information row, directly below dispRect and one blockHeight tall; rebuilt on every
	 * onSizeChanged.
	 */
	private RectF amountRect;
	private String amount = "";
	private String dispMsg = "";
	private Context context = null;
	/**
	 * Read both in onSizeChanged, where it decides whether a row is reserved for the boxes, and in
	 * onDraw; a change after layout only takes effect at the next size change.
	 */
	private boolean showPwdBox = true;
	/**
	 * onSizeChanged overwrites this from whether amount is empty, so a value from setDispAmount
	 * lasts only until the next layout.
	 */
	private boolean showAmount = true;
	private boolean showPwdInfo = true; // 键盘上方信息
	private boolean beepOnKey = false;

	// 当前随机的键盘按键值
	private int[] randomDigits;

	/**
	 * While null, released keys can still beep, but inputBuffer and pwdCount are left unchanged.
	 */
	private KeyBoardListener listener;

	public KeyBoard(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public KeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public KeyBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public int getKeyLen() {
		return keyLen;
	}

	/**
	 * The new array holds nulls until onSizeChanged fills it, which happens here only when the
	 * view already has a width; otherwise it waits for the first layout.
	 */
	public void setKeyLen(int keyLen) {
		this.keyLen = keyLen;
		// Box rects are filled in onSizeChanged, so they are laid out again here once the view
		// has a size.
		pwdDotRects = new RectF[this.keyLen];
		if (getWidth() > 0) {
			onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
			invalidate();
		}
	}

	public String getDispMsg() {
		return dispMsg;
	}

	/**
	 * No invalidate here, so the new text appears at the next redraw.
	 */
	public void setDispMsg(String dispMsg) {
		this.dispMsg = dispMsg;
	}

	public void setBeep(boolean on) {
		beepOnKey = on;
	}

	/**
	 * Overwritten by onSizeChanged, which derives showAmount from the amount text.
	 */
	public void setDispAmount(boolean disp) {
		showAmount = disp;
	}

	public void setDispPwdInfo(boolean disp) {
		showPwdInfo = disp;
	}

	public void setDispPwdBox(boolean disp) {
		showPwdBox = disp;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * The layout reserves an amount row only when onSizeChanged runs with a non-empty amount;
	 * onDraw paints it whenever it is non-empty.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both fixed sizes are static and shared by every KeyBoard; if either is non-zero, both
		// are applied, so a zero in the other gives a zero dimension.
		if (KeyBoard.fixedWidth != 0 || KeyBoard.fixedHeight != 0) {
			this.setMeasuredDimension(KeyBoard.fixedWidth, KeyBoard.fixedHeight);
		}
	}

	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		// 自行设置边距
		this.viewWidth = newWidth;
		// Fixed pixel sizes: 100 is extra space reserved around the box row, 50 the left/right and
		// top margin of the boxes.
		int showUpAreaHeight = 100;
		int marginLeftRight = 50;
		float remainWidth = viewWidth - marginLeftRight * 2;

		if ("".equals(amount)) {
			// 不显示金额区域
			showAmount = false;
		} else {
			showAmount = true;
		}
		int row = showAmount ? 3 : 2;
		// One block is the height unit for info rows and boxes; keys get 1.4 blocks each. Example,
		// height 1000 and empty amount: row 2, blockHeight = 900 / 7.6 ≈ 118.42, keyBoardTop =
		// (int)(118 + 118.42 + 100) = 336, so the keys get 664 px.
		float blockHeight = (float) ((newHeight - showUpAreaHeight) / (rowCount * 1.4 + row));
		int topAreaHeight = (int) blockHeight;
		float showUpAreaHeightTmp = blockHeight;
		int keyBoardTop = 0;
		if (showAmount) {
			showUpAreaHeightTmp += blockHeight;
		}
		if (showPwdBox) {
			// 留出输入框区域
			keyBoardTop = (int) ((int) showUpAreaHeightTmp + blockHeight + showUpAreaHeight);
		} else {
			keyBoardTop = (int) showUpAreaHeightTmp;
		}
		this.keyAreaHeight = newHeight - keyBoardTop;
		// Continuing the example, 664 / 10 gives a key and info text size of 66.
		this.keyTextSize = (int) (this.keyAreaHeight / 10.0);
		this.infoTextSize = this.keyTextSize;
		// 提示信息和金额，各占用一行
		this.dispRect = new RectF(0, 0, viewWidth, blockHeight);
		this.amountRect = new RectF(0, blockHeight, viewWidth, blockHeight + blockHeight);
		if (showPwdBox) {
			// Since i < keyLen, i % keyLen is i and (i + keyLen) / keyLen is 1, so all boxes sit
			// in one row. Width 1080 and keyLen 6: remainWidth 980, box 0 spans 60 to about 213.
			for (int i = 0; i < keyLen; i++) {
				this.pwdDotRects[i] = new RectF(remainWidth * (i % keyLen) / keyLen + marginLeftRight + 10,
						blockHeight * (i / keyLen) + showUpAreaHeightTmp + marginLeftRight,
						remainWidth * (i % keyLen + 1) / keyLen + marginLeftRight,
						blockHeight * ((i + keyLen) / keyLen) + showUpAreaHeightTmp + marginLeftRight);
			}
		}
		// Key i+1 lies in column i % 3 and row i / 3, each cell a third of the width and a quarter
		// of keyAreaHeight; e.g. key 11 (i = 10) is the middle cell of the bottom row.
		for (int i = 0; i < this.keyCount; i++) {
			// 键盘，占用4行
			this.keyRects[i] = new RectF(viewWidth * (i % columnCount) / columnCount,
					keyAreaHeight * (i / columnCount) / rowCount + keyBoardTop,
					viewWidth * (i % columnCount + 1) / columnCount,
					keyAreaHeight * ((i + columnCount) / columnCount) / rowCount + keyBoardTop);
		}
	}

	private void init() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		// -1 means no key is pressed; findKeyIndex gives 0 for a touch outside all keys. Neither
		// matches a key number in onDraw.
		this.pressedKey = -1;
		this.keyRects = new RectF[keyCount];
		pwdDotRects = new RectF[keyLen];
		backgroundColor = Color.parseColor("#f8f7fa");
		lineColor = Color.parseColor("#939393");
		keyTextColor = Color.parseColor("#3b3b3b");
		inputBuffer = "";
		pwdCount = 0;
		// 获取随机数字
		randomDigits = getRandomNum();
		// 解码图标
		iconBytes = HexDecoder.decode(iconHex);
		// BitmapFactory returns null when the bytes cannot be decoded as an image.
		iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(backgroundColor);
		if (showPwdBox) {
			// Key and box loops count from 1 to match the 1-based key numbers from findKeyIndex,
			// hence the i - 1 indexing.
			for (int i = 1; i <= keyLen; i++) {
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setColor(Color.parseColor("#ffffff"));
				canvas.drawRect(pwdDotRects[i - 1], this.paint);
				this.paint.setStyle(Paint.Style.STROKE);
				this.paint.setColor(lineColor);
				// 绘制密码框
				canvas.drawRect(pwdDotRects[i - 1], this.paint);
			}
		}
		for (int i = 1; i <= keyCount; i++) {
			// The pressed key gets the line colour; keys 10 and 12 get a slightly different fill
			// from the digit keys.
			if (i == pressedKey) {
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setColor(lineColor);
				canvas.drawRect(keyRects[i - 1], this.paint);
			} else if (i == 12 || i == 10) {
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setColor(Color.parseColor("#f6f5fa"));
				canvas.drawRect(keyRects[i - 1], this.paint);
			} else {
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setColor(Color.parseColor("#ffffff"));
				canvas.drawRect(keyRects[i - 1], this.paint);
			}
			// 绘制边框
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setColor(lineColor);
			canvas.drawRect(keyRects[i - 1], this.paint);
			this.paint.setColor(keyTextColor);
			// Keys 1–9 show randomDigits[1..9] and key 11 shows randomDigits[0], so the ten
			// shuffled digits fill the eleven digit positions except backspace.
			if (i <= 9) {
				drawCenteredText(canvas, ("" + randomDigits[i]), keyRects[i - 1], keyTextSize);
			}
			if (i == 10) {
				drawCenteredBitmap(canvas, iconBitmap, keyRects[i - 1], keyTextSize);
			} else if (i == 11) {
				drawCenteredText(canvas, ("" + randomDigits[0]), keyRects[i - 1], keyTextSize);
			} else if (i == 12) {
				drawCenteredText(canvas, "确定", keyRects[i - 1], keyTextSize - 2);
			}
		}
		// 绘制密码点
		if (showPwdBox) {
			// One dot per counted digit, capped by keyLen so a dot never goes past the last box.
			if (pwdCount > 0 && pwdCount <= keyLen) {
				for (int i = 1; i <= pwdCount; i++) {
					drawCenteredText(canvas, "●", pwdDotRects[i - 1], keyTextSize);
				}
			}
		}
		// The default prompt is written back into the field, so getDispMsg returns it after the
		// first draw.
		if ("".equals(dispMsg)) {
			dispMsg = "请输入密码";
		}
		if (showPwdInfo) {
			drawCenteredText(canvas, dispMsg, dispRect, infoTextSize);
		}
		// Drawn whenever non-empty, independent of showAmount.
		if (!"".equals(amount)) {
			drawCenteredText(canvas, amount, amountRect, infoTextSize);
		}
	}

	// 文字居中的绘制
	private void drawCenteredText(Canvas canvas, String text, RectF rect, int textSize) {
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Centres the glyph box vertically; fontMetrics.top is negative. Example: rect top 336,
		// height 166, top -60, bottom 15: 336 + (166 - 15 - 60) / 2 + 60 = 441.5, cast to 441.
		int baseline = (int) (rect.top
				+ (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
		canvas.drawText(text, rect.centerX(), baseline, paint);
	}

	// 绘制背景图形居中
	private void drawCenteredBitmap(Canvas canvas, Bitmap bmp, RectF rect, int textSize) {
		int bmpHeight = bmp.getHeight();
		int bmpWidth = bmp.getWidth();
		// Uses whatever text size the paint last had, which is the one set by the preceding
		// drawCenteredText call; the bitmap's bottom sits on that baseline and it is centred
		// horizontally.
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int baseline = (int) (rect.top
				+ (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
		canvas.drawBitmap(bmp, rect.centerX() - bmpWidth / 2, baseline - bmpHeight, paint);
	}

	// 查找按键按下（已经弹出）的索引
	private int findKeyIndex(float widthIndex, float heightIndex) {
		// The comparisons are strict, so a touch exactly on a shared edge matches no key and
		// yields 0.
		for (int i = 0; i < keyRects.length; i++) {
			if (widthIndex > keyRects[i].left && heightIndex < keyRects[i].bottom && widthIndex < keyRects[i].right
					&& heightIndex > keyRects[i].top) {
				// 返回这个键的序号（第一个键是1,最后一个是12）
				return i + 1;
			}
		}
		return 0;
	}

	/*
	 * 按钮点击事件：DOWN时刷新按键效果，UP时处理输入并回调监听器
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float widthIndex = event.getX();
		float heightIndex = event.getY();
		// Only DOWN and UP are handled; DOWN just highlights the key under the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 手指DOWN的时候显示按键效果
			pressedKey = findKeyIndex(widthIndex, heightIndex);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The key is looked up again at the release point, so the key under the finger on
			// release is the one that counts.
			pressedKey = findKeyIndex(widthIndex, heightIndex);
			if (pressedKey != 0) {
				// 响铃
				if (beepOnKey) {
					Beeper.beep(0, 100);
				}
				if (listener != null) {
					String buffer = "";
					// Digit keys add one to pwdCount and append their shuffled digit; backspace
					// removes one if any; key 12 adds nothing here.
					if (pressedKey >= 1 && pressedKey <= 9) {
						buffer = (randomDigits[pressedKey]) + "";
						pwdCount++;
					} else if (pressedKey == 10) {
						buffer = backspaceLabel;
						if (pwdCount > 0)
							pwdCount--;
					} else if (pressedKey == 11) {
						buffer = (randomDigits[0]) + "";
						pwdCount++;
					}
					if (clearLabel.equals(buffer)) {
						inputBuffer = "";
					} else if (backspaceLabel.equals(buffer)) {
						inputBuffer = inputBuffer.length() > 0 ? inputBuffer.substring(0, inputBuffer.length() - 1) : "";
					} else if (pressedKey < 13) {
						inputBuffer += buffer;
					}
					// 超过密码长度时截断
					if (pwdCount > keyLen) {
						// Example with keyLen 6: a seventh digit makes pwdCount 7 and inputBuffer
						// "1234567", which are cut back to 6 and "123456".
						pwdCount = keyLen;
						inputBuffer = inputBuffer.substring(0, keyLen);
					}
					// Confirm does not report a count change; every released key, including
					// confirm, reports onInputChanged.
					if ((pressedKey >= 1 && pressedKey <= 9) || pressedKey == 10 || pressedKey == 11) {
						listener.onCountChanged(pwdCount);
					}
					listener.onInputChanged(this, inputBuffer);
					// The count is reset before onConfirm receives the typed digits, and
					// inputBuffer is cleared only after that call returns.
					if (pressedKey == 12) {
						// 点击确定后不做验证直接返回内容，inputBuffer为明文
						pwdCount = 0;
						release();
						listener.onConfirm(inputBuffer);
						inputBuffer = "";
					}
				}
			}
			// 手指抬起的时候取消按键效果
			pressedKey = -1;
			invalidate();
		}
		// Consuming every event, including ACTION_DOWN, is what lets the view receive the matching
		// ACTION_UP.
		return true;
	}

	public void setOnKeyBoardListener(KeyBoardListener listener) {
		// 传入点击事件的监听器
		this.listener = listener;
	}

	private void release() {
	}

	/**
	 * 获取随机数字数组.
	 * 
	 * @return the random num
	 */
	private int[] getRandomNum() {
		// SecureRandom gives a shuffle that is not reproducible from a seed.
		Random r = new SecureRandom();

		// keyCount - 2 is ten slots, one per digit; all start at 0.
		int[] randomNum = new int[keyCount - 2];// random numbers

		// to store randomly generated numbers
		boolean distinct = false;
		boolean nzero = true;

		// Each slot draws until it gets a non-zero digit not yet placed, or the first 0 is drawn,
		// which leaves the slot at its default; later draws of 0 always match an unfilled zero
		// slot and retry.
		for (int i = 0; i < 10; i++) {
			boolean searching = true;

			while (searching) {

				int tempnum = r.nextInt(10); // get no. between 0 to 9

				// the first 0 drawn leaves this slot at its default 0
				if (tempnum == 0 && nzero) {
					nzero = false;
					searching = false;
				}
				// to check no. is distinct
				for (int element : randomNum) {
					if (tempnum == element) {
						distinct = false;
						break;
					}
					distinct = true;
				}
				if (distinct) {
					randomNum[i] = tempnum;
					break;
				}
			}
		}
		// The result holds each digit 0–9 exactly once in random order; the loop ends only when
		// the needed digit is drawn.
		return randomNum;
	}
}
