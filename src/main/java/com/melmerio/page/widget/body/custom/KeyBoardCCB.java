/*
 * Draws a three-column, five-row PIN pad and turns touches into digit entry reported through a
 * KeyBoardListener. init draws the ten key digits once with SecureRandom into keyDigits, and
 * onSizeChanged lays out the fifteen cell rectangles that onDraw paints and keyAt hit-tests.
 * onTouchEvent acts on finger release: it updates enteredDigits and inputCount, trims them to
 * keyLength and calls the listener. onDraw then shows the count as asterisks in the top display
 * cell. keyRects holds nulls until onSizeChanged runs, so layout must happen before drawing or
 * touch handling.
 */
package com.melmerio.page.widget.body.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melmerio.util.HexDecoder;
import com.melmerio.trans.api.Beeper;

import java.security.SecureRandom;

public class KeyBoardCCB extends View {

	private int textSize;
	private Paint paint;
	private float width;
	private float height;
	/**
	 * 1-based key number from keyAt, 0 for a touch outside every key, -1 once the touch has been
	 * handled.
	 */
	private int pressedKey;
	private RectF[] keyRects;
	private int backgroundColor ;//背景颜色
	private int borderColor;//线的颜色
	private int textColor;
	/**
	 * Index 0 is the digit on key 14; indices 1 to 9 are the digits on keys 4 to 12.
	 */
	private int[] keyDigits;
	/**
	 * Kept in step with inputCount: after each handled release both are trimmed to at most
	 * keyLength.
	 */
	private String enteredDigits = "";
	private KeyBoardListener listener;
	private final String backLabel = "<";
	private final String clearLabel = "C";
	private final String confirmLabel = "确认";
	private final String cancelLabel = "取消";
    private int keyCount = 15;
	private int rowCount = 5;
	private int columnCount = 3;
	/**
	 * Maximum number of digits kept; also the count above which the display cell falls back to the
	 * prompt.
	 */
	private int keyLength = 6;
	/**
	 * Decoded by the field initializers below, before any constructor body runs, into the bitmap
	 * drawn on key 3, which clears input when pressed.
	 */
	private String imageHex = "89504E470D0A1A0A0000000D494844520000003B00000024080600000037A542FD0000000473424954080808087C0864880000086A494441546881D559ED73545719FFFDCEBD3759B24D4836402204024BDE20D94426404B6BEDE2D4D80CEE4E6258A73440B54E6DFBA1FACD0FFE07EA8CE34CBF68A7B54CA95558933A2266889649A5E3387622A394CD4B43584B20A5BC24D94DB2C9EEBDE7F14316061112B2BBA9FAFB78EF39E7797EE73CE739CF0B9125F6EFDFFFB28874027838DBB5561A66A61383C1E07AC3301E1391A7007873A8D38A81994C4A13FD22C983001E21592C221300CE034892D439D5320388884172B58878499602199C6C4B4B8B3B2F2FEF3111791AC03E001AC00D921F00F8A9D63A06C0CEA9E6194044F201D4933C0C60F96443A1509ED6FACB5AEB8324BF945E748EE449A5D4EB53535367E3F1B8CECFCF97DCABBF3CB8DDEE552E97CB129118B960C00F4CB6BDBDBDD4B6ED5D4AA96749EE161117C919006F017807C0B9DEDEDE9995517DF9088542741C278905CB03F08064DBDBDB4B4564B752AA13C0E3008A008C89C85F44E4B8D6FA6F5D5D5D532BA376EEB02459BFDFEF524AED10910E92070008804F49BE07E047A954EAE2891327663390CDF45A2B3DE736D4623FFD7EBFE9F1789A45E430808EF4E7190061C7715E514A7D74E2C489C472853637375BA150C8B55C5D0F1D3A54E0F7FB337E2E8DFBFD686D6D2D72BBDD8D8661BC40F289B4FB9E00704444DE314DF3C37038BC6CA281406093C7E3692519AAA9A9895754544C8F8E8ECE2F3627180CD63634340453A954BBDBED9EABAFAFBF16894416F5F8F5F5F596885400789CA417B8CFC90683C14297CBD5689AE63322D22222E522F23180DF28A58ED9B67D361C0E4F2F97280098A6F928C90E11E9340CE3507171F18EB6B6B6E2FB8DEFE8E8A8B62CEB2900CF8A48A788ECD55A576624FBEE0FCDCDCD16805A920100CF03B0485E05D0A794FAE1F4F4F4A59E9E9E454F62097C5E446A489603F8B6D61A22E2F8FDFE0FFAFAFAE66E0D0A8542462C165B2D22419221003B492600546BAD3703185CAEE0BB4FD6D8B06183D7B2AC43E9C7380FC0B488FC4A6BFDCAE8E8E83F7B7A7A9299F30492C9E4AB247F01603C2DFF80699ACF793C9EE63BEF632C165BE776BB5F24D909A04944E200DED55A1F9B9999399389ECDB8B8742A155F3F3F39B0CC37809400B806211B94EF2886DDBBF4D241223FDFDFDA96C880240341A1DABAAAA3A699AA62322CF935C2F227B01182525256C6B6BFB90E4E7007C95644844B692BC01E07DADF5EB8EE3FC23D3F7DC04803D7BF6AC4AA552B5966505010444A49CE42592EF8AC8F144223194AB80E1FCF9F34997CB35E8F57A138EE31401D847B25A445A482648BE0F6023803600F500AE89C87B24C38944E24FD95C21D3EFF79B4545459B487E05C07701B8017C2A22A7B5D63FB02CEB4A6F6F6F56A67B37FAFBFB535EAFF7E2FCFCFC8F5D2E1701B491AC06F09C883C0A6015C9CD0066019C11915F767777FF2E5BB9A6C7E3D940F299B4A72B223945F26DADF55B939393637D7D7D2B12D487C36107C054201078D534CD49922F92AC04504D52019802F047DBB67F363737F7D75CC854245F02F024800A9236806E113965DBF6E84A11BD037A7474F413A5D44500630084643E000B404244FEAE94FA385757E8BE1194CBE5FA2C3217D6D5D555A79FA2D52242004900A9748A5665184655201058930B61C6B66DDB3E02500C60338012005B48C61CC7192B2F2FBF198D46572411F7FBFDE6AE5DBB4A45E430C9AF036820392B2297D38EAA94E40E0036C91B3E9F6F7CA9A8E94EDC2B8232CACACA662CCB1A2339AB94DA09E021925B4896E4E7E79FF3F97CB39148C4C931573635356D1091EF90FC5AFA6463004E02F8098011925E112901B095642180EB05050597C6C7C71F68F3EF49361A8D6A8FC733EB76BB279552936921EB48AE514AADD75A8F6DDCB83176E1C285ACDFD85B443B3A3A7C4AA903243BB060515701F42AA55E4B2693674DD3BCACB5BE49B292A487E43A00EB0A0B0B276A6A6AA687868696BCC3F7240B00636363B6CFE79B9A9F9FBF6C18C66A926B016C12912D245386614CD5D4D4DC181E1ECE9A703018DCA1940A90DC2F227524AF923C4DF258341A3DD3D7D7375D56563659505070452945001E11D908609352CAAD949AAEABABBB393838B828E1FB9205804824623735354D88C8A88878486E4D936E504A25485E76BBDD37C7C7C7B3725CDBB76FFF9652AA0D4023C91911F9BD52EAEDAEAEAE3FDC32D16834AA070606E2CDCDCDFDB66D970028C3C26BD1A4948A29A52E4522914BCB25FB6FDE381C0E3BD168F4826DDB6F8AC89B0092225208E069A5D4CB5EAFB7B2B5B5352F1BB2002E61212A9A00F06BA5D46B24FF7C8F71FAE8D1A3B35AEB3700BC417218C0747AEECD4C04FF473E3B3E3EAE6B6B6BE3E9E0620E0B776A0D000F80F54AA92B3E9F6F2A1289641455555757C7945257010C90EC564A0D2C962E363434241CC799109111113907E0742291B8303232B268D8B8A819DF89A1A1A1E4962D5B26497E62188687E41A9215003693B46DDB9E6A6C6CBC9909E1E1E1E1C9DADADA2B2447BABBBB072291C8DC62E3239188F87CBEC9783C3E6A9AE6C8ECECECC553A74E2D994BDF8BECA245F27459E661002F0008902C0210D75A1F1191A396659D0B87C3296451175A298442A1558EE33C02E0FB249F041629CB000B8EA2ACACEC5A4141C1044953447690B4006C564AAD1191C1AAAAAAE95C78E95CE381CDF84E44A351BBAEAE6E8A648C0BD5E60A922522E201E0350CE36A4343C3442412C9A67A917364441600060707135555551396655D1791B55868279493DC0A40938C5756565E5BCA697C9658F69DBD1BA15028CF719C7D00BE49722F808700CC88C87111F9F9CCCCCCFF5AFB63B7887CEF56AB66D95DBC969616776161E13E11E9241944BAB105E076632B9D2AFE572122F9246F35B6760259B42C2DCB7A02C0412C34A1FF2F5A961991056E13FE02806F6061E7D6E646CD95C30339A87B616868283E3030707EFBF6EDA522B291E4865C2AB612F817CC27EA370E96B2450000000049454E44AE426082";
	private byte[] imageBytes = HexDecoder.decode(imageHex);
	private Bitmap keyImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	private boolean beepEnabled  = true; //是否打开点击提示音

	private int inputCount = 0;
	private String amount = "";
	private String dispMsg = "";
	private int reservedA = 0;
	private int reservedB = 0;
	private Context context = null;
	private boolean dispPwdBox = true;
	private boolean dispAmount = true;
	/**
	 * When false, the display cell stays blank until a digit is entered.
	 */
	private boolean dispPwdInfo = true;
	/**
	 * Subtracted from textSize for the word labels and the display cell; with a height of 500,
	 * digits use 50 and labels use 40.
	 */
	private int textSizeDelta = 10;
	
	public KeyBoardCCB(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public KeyBoardCCB(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public KeyBoardCCB(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public int getKeyLen() {
		return keyLength;
	}

	public void setKeyLen(int keyLen) {
		this.keyLength = keyLen;
		// Lowering the length mid-entry only takes effect at the next release, when the stored
		// digits are trimmed.
		passwordBoxes = new RectF[keyLength];
	}

	public String getDispMsg() {
		return dispMsg;
	}

	public void setDispMsg(String dispMsg) {
		this.dispMsg = dispMsg;
	}

	public void setDispAmount(boolean dispAmount) {
		this.dispAmount = dispAmount;
	}
	public void setDispPwdInfo(boolean dispPwdInfo) {
		this.dispPwdInfo = dispPwdInfo;
	}
	public void setDispPwdBox(boolean dispPwdBox) {
		this.dispPwdBox = dispPwdBox;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public void setBeep(boolean beepEnabled){
		this.beepEnabled = beepEnabled ;
	}

	/**
	 * Static, so the values are shared by every instance of this view.
	 */
	private static int fixedWidth ;
	private static int fixedHeight ;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When either value is nonzero, the measured size from super is replaced by the pair.
		if (fixedWidth != 0 || fixedHeight != 0)
			this.setMeasuredDimension(fixedWidth, fixedHeight);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float top = 0;
		width = w;
        
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;

		// Half of a row's height, since each row is h / 5.
		textSize = h / 10;

		// the first two cells merge into one double-width display area
		for (int i = 0; i < keyCount; i++) {
			if (i == 0 || i == 1) {
				// Cells 0 and 1 both get the rectangle from (0, 0) to two columns wide by one row,
				// e.g. (0, 0) to (200, 100) for a 300 by 500 view.
				keyRects[i] = new RectF(0 % columnCount * width / columnCount, 0 / columnCount * height / rowCount + top,
						(0 % columnCount + 1) * width / columnCount * 2, (columnCount + 0) / columnCount * height / rowCount + top);
			} else {
				// For w = 300, h = 500 and i = 7, the cell is in column 1 and row 2, giving (100,
				// 200) to (200, 300).
				keyRects[i] = new RectF(i % columnCount * width / columnCount, i / columnCount * height / rowCount + top, (i % columnCount + 1)
						* width / columnCount, (i + columnCount) / columnCount * height / rowCount + top);
			}
		}
	}
	
	private RectF[] passwordBoxes;

	private void init() {
		// 实例画笔

		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);

		// -1 means no key is currently pressed.
		this.pressedKey = -1;
		this.keyRects = new RectF[keyCount];
		this.passwordBoxes = new RectF[keyLength];
		this.backgroundColor = Color.parseColor("#f8f7fa");
		this.borderColor = Color.parseColor("#939393");
		this.textColor = Color.parseColor("#000000");

		this.enteredDigits = "";
		inputCount = 0;
		// The digit layout is chosen once per view instance and stays the same for every later
		// entry.
		keyDigits = getRandomNum();
	}
	
	/** 设置软键盘view的可视性 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(backgroundColor);
		// i is the 1-based key number, so keyRects[i - 1] is its cell.
		for (int i = 1; i <= keyCount; i++) {
			if (i == 15) { //蓝色
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.parseColor("#2144f4"));//蓝色
				canvas.drawRect(keyRects[i - 1], paint);
			}else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.parseColor("#ffffff"));
				canvas.drawRect(keyRects[i - 1], paint);
			}
			
			paint.setStyle(Paint.Style.STROKE);//灰色
			paint.setColor(Color.parseColor("#939393"));
			canvas.drawRect(keyRects[i - 1], paint); // 矩形有边框
			
			if (i == 15) { //确认按钮字体为白色
				paint.setColor(Color.parseColor("#ffffff"));
			} else {
				paint.setColor(textColor);
			}
			
			// Key 4 shows keyDigits[1] and key 12 shows keyDigits[9], matching the lookup in
			// onTouchEvent.
			if (i > 3 && i <= 12){
				drawText(canvas, keyDigits[i - 3] + "", keyRects[i - 1], textSize);
			}
			
			if (i == 3){
				drawImage(canvas, keyImage, keyRects[i - 1], textSize);
			}

			// Key 1 gets only fill and border; key 2 shares its rectangle and draws the display
			// text over it.
			if (i == 13)
				drawText(canvas, cancelLabel, keyRects[i - 1], textSize - textSizeDelta);
			else if (i == 14)
				drawText(canvas, keyDigits[0] + "", keyRects[i - 1], textSize);
			else if (i == 15)
				drawText(canvas, confirmLabel, keyRects[i - 1], textSize - textSizeDelta);
			else if (i == 2){
				// A count of zero, or one above keyLength, shows the prompt instead of asterisks.
				if (inputCount <= 0 || inputCount > keyLength){
					if (dispPwdInfo)
						drawText(canvas, "请输入密码", keyRects[i - 1], textSize - textSizeDelta);
				}else{
					String xing = "";
					for (int m = 1; m <= inputCount; m++) {
						xing += "*";
					}
					drawText(canvas, xing, keyRects[i - 1], textSize - textSizeDelta);
				}
			}
		}
	}
	
	private void drawText(Canvas canvas, String text, RectF rect, int textSize) {
		paint.setTextSize(textSize);//文本大小
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
		// Centres the text's top-to-bottom extent in the cell: for top 0, bottom 100 and metrics
		// top -40, bottom 10, the baseline is (100 - 10 - 40) / 2 + 40 = 65.
		int y = (int) (rect.top + (rect.bottom - rect.top - fmInt.bottom + fmInt.top) / 2f - fmInt.top);
		canvas.drawText(text, rect.centerX(), y, paint);
	}
	
	private void drawImage(Canvas canvas, Bitmap bitmap, RectF rect, int textSize){
		int imageHeight = bitmap.getHeight();
		int imageWidth = bitmap.getWidth();
		// The metrics come from the text size left on paint by the previous drawText call.
		Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
		int y = (int) (rect.top + (rect.bottom - rect.top - fmInt.bottom + fmInt.top) / 2f - fmInt.top);
		// Centres the bitmap horizontally and places its bottom edge on the text baseline.
		canvas.drawBitmap(bitmap, rect.centerX() - imageWidth/2 , y - imageHeight , paint);
	}

	private int keyAt(float x, float y) {
		for (int i = 0; i < keyRects.length; i++) {
			// The comparisons are strict, so a point exactly on a border misses the key. Because
			// cells 1 and 2 overlap, the loop returns 1 for the display area.
			if (x > keyRects[i].left && y < keyRects[i].bottom && x < keyRects[i].right && y > keyRects[i].top)
				return i + 1;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

        // Press only records and redraws; all input is taken from the release position, so the key
        // under the finger at lift decides.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressedKey = keyAt(x, y);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			pressedKey = keyAt(x, y);
            if (pressedKey != 0) {
                String key = "";
                // The beep plays for any key, with or without a listener.
                if(beepEnabled){
					Beeper.beep(0, 100);
				}
                // Without a listener, a release changes no input state.
                if (listener != null) {
					// Pressing key 5 appends keyDigits[2], the same digit onDraw shows there.
					if (pressedKey >= 4 && pressedKey <= 12 ){
						key = keyDigits[pressedKey - 3] + "";
						inputCount++;
						enteredDigits += key;
						listener.onCountChanged(Math.min(inputCount, keyLength));
					}else if (pressedKey == 3){
					    inputCount = 0;
					    enteredDigits = "";
						listener.onCountChanged(inputCount);
					}else if (pressedKey == 14){
						key = keyDigits[0] + "";
						inputCount++;
						enteredDigits += key;
						listener.onCountChanged(Math.min(inputCount, keyLength));
					}else if (pressedKey == 13){
						inputCount = 0;
						enteredDigits = "";
						listener.onCancel();
					}

					// onCountChanged has already reported the count capped at keyLength, e.g. 6
					// rather than 7, and the extra digit is dropped here.
					if (inputCount > keyLength){
						inputCount = keyLength;
						enteredDigits = enteredDigits.substring(0, keyLength);
					}

					listener.onInputChanged(this, enteredDigits);


					// onInputChanged has already reported these digits. Confirm then resets the
					// count, clears the amount, passes the digits to onConfirm and only afterwards
					// empties them.
					if (pressedKey == 15) {
						inputCount = 0;
						hideAmount();
						listener.onConfirm(enteredDigits);
						enteredDigits = "";
					}
				}
			}
			pressedKey = -1;
			invalidate();
		}
		
		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}
	
	public void setOnKeyBoardListener(KeyBoardListener listener){
		this.listener = listener;
	}
	
	/**
	 * Fills ten slots by repeating nextInt(10) until the draw matches no value currently in num.
	 * Unfilled slots still hold 0, so a draw of 0 never passes that check, and a slot is left at 0
	 * only through the first-zero case below.
	 */
	private int[] getRandomNum(){
		SecureRandom random = new SecureRandom();
		int[] num = new int[10];
		boolean compare = false;
		boolean isOne = true;
		for (int i = 0; i < num.length; i++) {
			boolean searching = true;
			while (searching) {
				int j = random.nextInt(10);
				// the first zero drawn ends the search, leaving the slot at its default 0
				if (j == 0 && isOne) {
					isOne = false;
					searching = false;
				}
				for (int k = 0; k < num.length; k++) {
					if (j == num[k]) {
						compare = false;
						break;
					} else
						compare = true;
				}
				if (compare) {
					num[i] = j;
					break;
				}
			}
		}
		return num;
	}
	
	/**
	 * Runs on confirm so the amount does not carry over to the next entry.
	 */
	private void hideAmount(){
		this.dispAmount = false;
		this.amount = "";
	}
}
