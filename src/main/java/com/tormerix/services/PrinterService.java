/*
 * Bridges print requests to the POS printer SDK for a web page through @JavascriptInterface
 * methods, choosing one of two paths by EmvConfig.isFontSet(). With a font set, JSON jobs are
 * parsed into PrintItemQueue, each item is written into the printer's cache by PrintModel, and
 * printer.print() runs; without one, PrintLayout and PrintController take the job and the setters
 * map values into printParams. The incremental methods expect cleanCache, then addText or
 * addBitMap, then beginPrint. Printer events come back through posEventListener, which translates
 * them into error codes for printerListener and re-enables key-stroke stepping that each job turns
 * off at its start.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseService;
import com.tormerix.callback.PrintCallback;
import com.tormerix.config.PrintConstants;
import com.tormerix.config.PrintSettings;
import com.tormerix.language.LanguageUtils;
import com.tormerix.log.Logger;
import com.tormerix.emvconfig.BitmapSaver;
import com.tormerix.emvconfig.EmvConfig;
import com.tormerix.emvconfig.FileUtils;
import com.tormerix.printitem.PrintItem;
import com.tormerix.printitem.PrintItemQueue;
import com.tormerix.printService.PrintController;
import com.tormerix.printService.PrintLayout;
import com.tormerix.printService.PrintParams;
import com.tormerix.verify.DataVerify;
import com.pos.sdk.printer.PosPrintStateInfo;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.printer.PosPrinterInfo;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装打印功能的服务接口实现
 */
public class PrinterService extends BaseService {
	private static String logTag = "AIDLPrinterService";
	private static String signBmpPath = "/sdcard/com.android.cuppos_aidl/sign/sign/sign/sign/bmp.bmp";
    private static String jpgBmpPath = "/sdcard/com.android.cuppos_aidl/sign/sign/sign/sign/jpg.bmp";

    /**
     * 打印回调接口对象
     */
    private PrintCallback printCallback = null;

    /**
     * 打印机设置对象
     */
    private PrintSettings printSettings = null;
    
    /**
     * 打印机设置对象(未设置字体文件时使用)
     */
    private PrintParams printParams = new PrintParams(1, 0, 10);
    
    /**
     * Internal relay between printer events and the caller's PrintCallback; onError carries one of
     * the -4000x codes chosen by posEventListener or the JSON parse failure path.
     */
    private interface PrinterListener {
        void onStart();
        // status 错误码, messege 错误信息
        void onError(int status, String messege);
        void onFinish();
    }
    
    /**
     * 自定义的打印机监听接口
     */
    private PrinterListener printerListener = new PrinterListener() {
        // Each relay method forwards only when a callback has been registered; with printCallback
        // null the event is silently dropped.
        @Override
        public void onStart() {
            // 开始打印数据
            if (printCallback != null) {
                Logger.logInfo(getClass(), "printerListener.onStart");
                printCallback.onStart();
            }
        }

        @Override
        public void onFinish() {
            // 打印数据成功
            if (printCallback != null) {
                Logger.logInfo(getClass(), "printerListener.onFinish");
                printCallback.onFinished();
            }
        }

        @Override
        public void onError(int status, String messege) {
            // 打印机异常返回
            if (printCallback != null) {
                Logger.logInfo(getClass(), "printerListener.onError:" + status + ":" + messege);
                printCallback.onError(status, messege);
            }
        }
    };
    /**
     * Position of the next unused entry in the bitmaps array during one job; PrintModel advances
     * it per picture item and print/printNoFeed reset it to 0 after building the job.
     */
    private int imageIndex = 0;
    /**
     * Extra blank lines that print (not printNoFeed) appends after the fixed three; set by
     * printBottomFeedLine and kept for later jobs.
     */
    private int bottomFeedLines = 0;
    /**
     * Holds the most recently parsed job JSON; it is replaced on each font-mode print call.
     */
    private JSONObject jsonData = null;
    private String feedText = "";
    /**
     * Handle to printer 0; opened in the constructor and replaced by reconnectReceiver when the
     * service restarts.
     */
    private PosPrinter printer = null;
    private int printerCount = 0;
    
    /**
     * Opens the first printer if any exist and registers for the reconnect broadcast; with no
     * printers, printer stays null and any later method that dereferences it will throw.
     */
    public PrinterService(Context context) {
        this.context = context;
        if (printer == null) {
            // The count is kept in printerCount but only used here to decide whether printer 0 can
            // be opened.
            printerCount = PosPrinter.getNumberOfPrinters();
            // 打开指定打印机，此处打开第一台打印机
            if (printerCount > 0) {
            	 Logger.logInfo(getClass(), "打印机数量为:" + printerCount);
            	 
 				PosPrinterInfo printerInfo = new PosPrinterInfo();
 				PosPrinter.getPrinterInfo(0, printerInfo);
 				// The pixel width is only logged, and only when it differs from 1048575.
 				if (printerInfo.mPixelX != 1048575) {
 					Logger.logInfo(getClass(), "获取打印机X轴像素点长度为" + printerInfo.mPixelX);
 				}
 				
                printer = PosPrinter.open(0);
            } else {
                Logger.logError(getClass(), "无打印机！请检查设备！");
            }
        }
        
        // Registered on the given context so the printer handle can be reopened after the SDK
        // service reconnects.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pos.action.RECONNECT_POS_SERVICE");
        context.registerReceiver(reconnectReceiver, filter);
    }

	/**
     * 在新线程中解析JSON打印数据并打印，末尾追加走纸
     *
     * @throws Exception
     */
    @JavascriptInterface
    public void print(final String json, final Bitmap[] bitmaps, final PrintCallback callback) throws Exception {
        // Runs the job on a new thread so the JavaScript caller returns at once; completion and
        // errors are reported later through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// Locking on the class object serializes print and printNoFeed across all
            	// instances, so their shared queue, imageIndex and printer cache are not built by
            	// two jobs at once.
            	synchronized (PrinterService.class) {
            	
                // The raw JSON is stored on the verifier and its getJson result handed to
                // PrinterHelper before printing starts, on both font paths.
                EmvConfig.getInstance().verifier.text = json; 
                PrinterHelper.getInstence().setData(EmvConfig.getInstance().verifier.getJson());
                // Key-stroke stepping is turned off for the duration of the job; posEventListener
                // or the JSON error branch turns it back on.
                setStepByKeyStroke(false);
            	printCallback = callback;//每一次打印都注册callback为上次新调用的callback
                try {
                    //判断是否设置字体文件
                    if (!EmvConfig.getInstance().isFontSet()) {
                        (new PrintLayout(json,bitmaps)).print(printParams);//组织打印区域
                    	// In the no-font path the job is laid out with printParams and handed to
                    	// PrintController; the early return skips the SDK cache path below.
                    	PrintController.getInstance().print(printCallback);
                        return;
                    }
                    
                	// A JSONException here or from getJSONArray("spos") jumps to the catch, which
                	// reports -40005.
                	jsonData = new JSONObject(json);
                	Logger.logInfo(getClass(), "-------获取打印单元数据------");
        			// Each element of "spos" becomes one PrintItem with its array index; opt
        			// returns null for a missing element, which PrintItem then receives.
        			JSONArray jsonArray = jsonData.getJSONArray("spos");
        			// 逐个获取单元数据
        			for (int i = 0; i < jsonArray.length(); i++) {
        				Logger.logInfo(getClass(), "获取第" + (i+1) + "JSON数据");
        				PrintItem  item = new PrintItem((JSONObject)jsonArray.opt(i), i);//生成相应打印数据item
        				PrintItemQueue.add(item);//添加打印数据进队列(Item)
        			}
        			
        			
        			Logger.logInfo(getClass(), "-------开始打印数据------");

        			// Clearing the cache first keeps content from an earlier incremental session
        			// out of this job.
        			printer.cleanCache();//清除缓存
        			// The listener must be attached before print() so the finish and error events
        			// of this job reach printerListener.
        			printer.setOnEventListener(posEventListener);
        			// 组织打印队列
        			for (int i = 0; i < PrintItemQueue.size(); i++) {
        				// 逐个获取打印单元数据
        				Logger.logInfo(getClass(), "组织第" + (i+1) + "条打印数据");
        				// PrintModel reads imageIndex, so picture items consume bitmaps in the
        				// order they appear in the queue.
        				PrintModel(PrintItemQueue.get(i), bitmaps);//解析(Item)打印数据
        			}
        			// 清理队列
        			PrintItemQueue.clear();
        			// Reset so the next job starts again at bitmaps[0].
        			imageIndex = 0;
        			
        			Logger.logInfo(getClass(), "-------onStart()------");
        			// onStart fires once the cache is built but before the hardware print call.
        			printerListener.onStart();
        		    Logger.logInfo(getClass(), "-------组织feedline------");
        			// Example: with bottomFeedLines 2 the appended text is five newlines; a
        			// negative value adds none.
        			feedText = "\n\n\n";// 固定三行走纸，再加上设置的底部走纸行数
        			for (int i = 0; i < bottomFeedLines; i++) {
        				feedText += "\n";
        			}
        			// The feed text goes into the same cache, so it prints after the last item.
        			printer.addTextToCurCache(feedText);

        			Logger.logInfo(getClass(), "-------Print()------");
        			// Returns immediately; the outcome arrives through posEventListener.onInfo or
        			// onError.
        			printer.print();//打印获取打印内容
        			
        			
        		} catch (JSONException e) {
        			e.printStackTrace();
        			// Restores key-stroke stepping because no printer event will arrive for a job
        			// that never started.
        			setStepByKeyStroke(true);
        			printerListener.onError(-40005, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
        		}
            	}
               
            }
        }).start();
    	
    }
    
    /**
     * 在新线程中解析JSON打印数据并打印，不追加走纸
     *
     * @throws Exception
     */
    @JavascriptInterface
    public void printNoFeed(final String json, final Bitmap[] bitmaps, final PrintCallback callback) throws Exception {
        // Same job flow as print, including locking, parsing and error handling, but without the
        // trailing feed lines.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	synchronized (PrinterService.class) {
            	
                EmvConfig.getInstance().verifier.text = json; 
                PrinterHelper.getInstence().setData(EmvConfig.getInstance().verifier.getJson());
                setStepByKeyStroke(false);
            	printCallback = callback;//每一次打印都注册callback为上次新调用的callback
                try {
                    //判断是否设置字体文件
                    if (!EmvConfig.getInstance().isFontSet()) {
                        (new PrintLayout(json,bitmaps)).print(printParams);//组织打印区域
                    	PrintController.getInstance().print(printCallback);
                        return;
                    }
                    
                	jsonData = new JSONObject(json);
                	Logger.logInfo(getClass(), "-------获取打印单元数据------");
        			JSONArray jsonArray = jsonData.getJSONArray("spos");
        			// 逐个获取单元数据
        			for (int i = 0; i < jsonArray.length(); i++) {
        				Logger.logInfo(getClass(), "获取第" + (i+1) + "JSON数据");
        				PrintItem  item = new PrintItem((JSONObject)jsonArray.opt(i), i);//生成相应打印数据item
        				PrintItemQueue.add(item);//添加打印数据进队列(Item)
        			}
        			
        			
        			Logger.logInfo(getClass(), "-------开始打印数据------");

        			printer.cleanCache();//清除缓存
        			printer.setOnEventListener(posEventListener);
        			// 组织打印队列
        			for (int i = 0; i < PrintItemQueue.size(); i++) {
        				// 逐个获取打印单元数据
        				Logger.logInfo(getClass(), "组织第" + (i+1) + "条打印数据");
        				PrintModel(PrintItemQueue.get(i), bitmaps);//解析(Item)打印数据
        			}
        			// 清理队列
        			PrintItemQueue.clear();
        			imageIndex = 0;
        			
        			Logger.logInfo(getClass(), "-------onStart()------");
        			printerListener.onStart();
        			Logger.logInfo(getClass(), "-------Print()------");
        			// Nothing is appended after the last item, so the paper stops right after it.
        			printer.print();//打印获取打印内容
        			
        		} catch (JSONException e) {
        			e.printStackTrace();
        			setStepByKeyStroke(true);
        			printerListener.onError(-40005, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
        		}
            	}
               
            }
        }).start();
    	
    }
    
    @JavascriptInterface
    public void printBottomFeedLine(int feedLine) throws Exception{
    	// Only stored; it takes effect on the next print call, not printNoFeed.
    	bottomFeedLines = feedLine;
    }
    
    /**
     * Writes one queued item into the printer cache, choosing by type: 1 text, 2 a bitmap from the
     * array, 3 and 4 image files named by the item's text. Align values 5, 6 and 7 map to printer
     * alignment 0, 1 and 2; each item also adds a height estimate to DataVerify.
     */
    @JavascriptInterface
    public void PrintModel(PrintItem item, Bitmap[] bitmaps) {
		// 获取打印单元的数据Item

		PosPrinter.Parameters param = printer.getParameters();//Get Print Param

		PosPrintStateInfo state = new PosPrintStateInfo();

		// Types other than 1 to 4 add nothing to the cache and only log success.
		switch (item.getType()) {
		case 1:		 

			Logger.logInfo(getClass(), "-------增加文本打印数据------");

			// 设置字体样式
			Logger.logInfo(getClass(), "-------设置字体大小:" + item.getSize());

			// Font size is set on the local parameter copy and only takes effect when
			// setParameters is called in the align switch below.
			param.setFontSize(item.getSize());
			// Height estimate is size times 4/3 in integer math; e.g. size 24 adds 32, size 20
			// adds 26.
			DataVerify.getInstance().add(item.getSize() * 4 / 3);
			
			
			Logger.logInfo(getClass(), "-------增加文本打印数据1------");
			
			Logger.logInfo(getClass(), "加粗 = " + item.isBold());
			Logger.logInfo(getClass(), "斜体 = " + item.isItalic());
			// Effect codes: 3 bold and italic, 1 bold only, 2 italic only, 0 neither.
			if (item.isBold() && item.isItalic()) {// 是否需要加粗&斜体
				Logger.logInfo(getClass(), "加粗斜体 ");
				param.setFontEffet(3);
			} else if (item.isBold() && !item.isItalic()) {
				Logger.logInfo(getClass(), "加粗");
				param.setFontEffet(1);
			} else if (item.isItalic() && !item.isBold()) {
				Logger.logInfo(getClass(), "斜体");
				param.setFontEffet(2);
			} else {
				Logger.logInfo(getClass(), "正常");
				param.setFontEffet(0);
			}
			
			switch (item.getAlign()) {
			case 5:
				param.setPrintAlign(0);
				printer.setParameters(param);//设置对齐方式

				printer.addTextToCurCache(item.getText());
				Logger.logInfo(getClass(), "left");
				break;
			case 6:
				param.setPrintAlign(1);//居中
				
				printer.setParameters(param);

				printer.addTextToCurCache(item.getText());
				Logger.logInfo(getClass(), "center");
				break;
			case 7:
				param.setPrintAlign(2);
				printer.setParameters(param);

				printer.addTextToCurCache(item.getText());
				Logger.logInfo(getClass(), "right");
				break;
			// Text with an unknown align value still prints, left aligned.
			default:
				param.setPrintAlign(0);
				printer.setParameters(param);

				printer.addTextToCurCache(item.getText());
				Logger.logInfo(getClass(), "left");
				break;
			}
			

			break;
		case 2:
			// 添加位图信息
   		    Logger.logInfo(getClass(), "-------增加JPG图片数据------");
			// 确保数组索引不会越界并且获取的图片对象不为空
			if (bitmaps != null && imageIndex < bitmaps.length && bitmaps[imageIndex] != null) {
				
				// The post-increment means the saved file and path use the 1-based number: the
				// first bitmap becomes jpg1.bmp.
				int nBmpIndex = imageIndex++;
				Bitmap targetBmp = getFixedBitmap(bitmaps[nBmpIndex]);
				
				int bmpWidth = targetBmp.getWidth();
				DataVerify.getInstance().add(targetBmp.getHeight() * 4 / 3);
				
				BitmapSaver bitmapSaver = new BitmapSaver();
				bitmapSaver.save(targetBmp, "jpg" + imageIndex + ".bmp");
				// The shared jpgBmpPath is overwritten for every picture so the printer reads the
				// file just named for BitmapSaver.
				jpgBmpPath = "/sdcard/com.android.cuppos_aidl/sign/sign/jpg"+imageIndex+".bmp"; 
				Logger.logInfo(getClass(), "路径:" + jpgBmpPath +" " + "宽度为:" + bmpWidth);
				// 检测图片宽度是否满足打印机要求（8的倍数）
				if (bmpWidth % 8 == 0) {
					// 根据对齐方式添加图片
					switch (item.getAlign()) {
					// For pictures, align values other than 5, 6 and 7 add nothing; the enclosing
					// width check passes for getFixedBitmap output since it rounds width to a
					// multiple of 8.
					case 5:
						param.setPrintAlign(0);
						printer.setParameters(param);
						
						printer.addBmpToCurCache(jpgBmpPath);
						break;
					case 6:
						param.setPrintAlign(1);			
						printer.setParameters(param);

						printer.addBmpToCurCache(jpgBmpPath);
						break;
					case 7:
						param.setPrintAlign(2);

						printer.setParameters(param);
						printer.addBmpToCurCache(jpgBmpPath);
						break;
					}
				}
				
			}
			break;
		case 3:
			Logger.logInfo(getClass(), "-------增加一维码图片数据------");
			Logger.logInfo(getClass(), "路径:" + item.getText() + " 宽度为:" + item.getSize());
			// Barcodes use the item's height for the estimate while the multiple-of-8 check below
			// uses its size.
			DataVerify.getInstance().add(item.getHeight() * 4 / 3);
			if (item.getSize() % 8 == 0) {
				// 根据对齐方式添加图片
				switch (item.getAlign()) {
				// The item's text is passed as a file path; if size is not a multiple of 8 or
				// align is unknown the barcode is skipped.
				case 5:
					param.setPrintAlign(0);
					printer.setParameters(param);
					

					printer.addBmpToCurCache(item.getText());
					break;
				case 6:
					param.setPrintAlign(1);			
					printer.setParameters(param);

					
					
					printer.addBmpToCurCache(item.getText());
					
					break;
				case 7:
					param.setPrintAlign(2);

					printer.setParameters(param);
					printer.addBmpToCurCache(item.getText());
					break;
				}
			}
			break;
		case 4:
			Logger.logInfo(getClass(), "-------增加二维码图片数据------");
			Logger.logInfo(getClass(), "路径:" + item.getText() + " 宽度为:" + item.getSize());
			// QR codes use size for both the height estimate and the width check; e.g. size 200
			// adds 266 and passes, size 202 is skipped.
			DataVerify.getInstance().add(item.getSize() * 4 / 3);
			if (item.getSize() % 8 == 0) {
				// 根据对齐方式添加图片
				switch (item.getAlign()) {
				case 5:
					param.setPrintAlign(0);
					printer.setParameters(param);
					
					printer.addBmpToCurCache(item.getText());
					break;
				case 6:
					param.setPrintAlign(1);
									
					printer.setParameters(param);
					
					printer.addBmpToCurCache(item.getText());
					break;
				case 7:
					param.setPrintAlign(2);

					printer.setParameters(param);
					printer.addBmpToCurCache(item.getText());
					break;
				}
			}
			break;
		default:
			break;
		}
		Logger.logInfo(getClass(), "添加数据成功");
	}

	// 获取位图加工对象，该函数返回为8点倍数的位图
	@JavascriptInterface
	public Bitmap getFixedBitmap(Bitmap bitmap) {
		// Caps the width at PrintConstants.maxWidth, then rounds it to a multiple of 8 and moves
		// the height by the same amount before scaling.
		Logger.logInfo(getClass(), "getFixedBitmap");
		// 保证了打印图片的最大长度
		int rWidth = bitmap.getWidth();
		int rHeight = bitmap.getHeight();
		Logger.logInfo(getClass(), "原来width = " + rWidth + " 原来height = " + rHeight);
		int targetWidth = rWidth > PrintConstants.maxWidth ? PrintConstants.maxWidth : rWidth;
		// Example: width 390 below the cap gives fix 6, so width becomes 384 and height drops by
		// 6; width 5 gives fix 5, then 3, so width becomes 8 and height rises by 3.
		int fix = targetWidth % 8;
		if (fix != 0) {
			//8的倍数
			if(targetWidth > 8){
				Logger.logInfo(getClass(), "宽度大于8 缩放fix = " + fix);
				//倍数-减少
				targetWidth = targetWidth - fix;
				rHeight = rHeight - fix;
			}else{
				Logger.logError(getClass(), "图片宽度小于8，请确认图片是否存在异常");
				//倍数-增加
				fix = 8 - fix;
				Logger.logInfo(getClass(), "宽度小于8 扩大fix = " + fix);
				targetWidth = targetWidth + fix;
				rHeight = rHeight + fix;
			}
			
		}
		
		Logger.logInfo(getClass(), "width = " + targetWidth);
		Logger.logInfo(getClass(), "height = " + rHeight);
		
		// 返回位图对象
		return Bitmap.createScaledBitmap(bitmap, targetWidth, rHeight, true);
	}

	@JavascriptInterface
	public void setFontSize(int fSize) throws Exception {
		// Applies directly to the SDK printer regardless of font mode, unlike setPrintGray and
		// setLineSpace.
		PosPrinter.Parameters param = printer.getParameters();
		param.setFontSize(fSize);
		printer.setParameters(param);
	}
    
    @JavascriptInterface
    public void setPrintFont(String fontPath) throws Exception {
    	// A custom font combined with a simsun or songti name switches to the no-font path instead
    	// of loading the file.
    	if(PrinterHelper.getInstence().isCustomFont() && (fontPath == "simsun.ttc" || fontPath.contains("simsun") || fontPath.contains("songti")))
    	{
    		EmvConfig.getInstance().setFontEnabled(false);
    	}
    	else
    	{
    		// Throws IOException before any parameter changes if the name resolves outside
    		// /system/fonts/.
    		checkFontPath("/system/fonts/", fontPath);
    		PosPrinter.Parameters param = printer.getParameters();
            param.setFontName("/system/fonts/" + fontPath);//set font(path)
            printer.setParameters(param);//set param
            EmvConfig.getInstance().setFontEnabled(true);
    	}
    	
    }
    
    @JavascriptInterface
    public void setPrintFontByAsserts(String fontPath) throws Exception {
    	if(PrinterHelper.getInstence().isCustomFont() && (fontPath == "simsun.ttc" || fontPath.contains("simsun") || fontPath.contains("songti")))
    	{
    		EmvConfig.getInstance().setFontEnabled(false);
    	}
    	else
    	{
        	checkFontPath("/sdcard/fonts/", fontPath);
        	// The asset is copied into /sdcard/fonts/ after the path check, and the printer then
        	// loads that copy.
        	FileUtils.copyAsset(context, fontPath, "/sdcard/fonts/", fontPath);
            PosPrinter.Parameters param = printer.getParameters();
            param.setFontName("/sdcard/fonts/" + fontPath);//set font(path)
            printer.setParameters(param);//set param
            EmvConfig.getInstance().setFontEnabled(true);
    	}
    	
    }
    
	/**
	 * Canonicalizes both paths so ".." segments and symbolic links are resolved; the target must
	 * lie strictly inside the base, so "../x.ttf" throws while "a.ttf" passes.
	 */
	private static void checkFontPath(String baseDir, String fontPath) throws IOException {
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(base, fontPath).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid font path: " + fontPath);
		}
	}
    
	/**
	 * Reads, edits and writes back the full parameter set: 1 enables key-stroke stepping, 0
	 * disables it.
	 */
	private void setStepByKeyStroke(boolean enable){
		PosPrinter.Parameters param = printer.getParameters();
		if(enable){
			param.setPrintStepByKeyStroke(1);
		}else{
			param.setPrintStepByKeyStroke(0);
		}
		printer.setParameters(param);
	}
    
    @JavascriptInterface
    public void setPrintGray(int densLevel) throws Exception {
    	// In font mode the gray level goes to the SDK; otherwise it is sent as a setting through
    	// PrintController.
    	if(EmvConfig.getInstance().isFontSet()) {
    		PosPrinter.Parameters param = printer.getParameters();
        	param.setPrintGray(densLevel);//设置灰度值
    		printer.setParameters(param);
    	}
    	else {
        	PrintController.getInstance().sendSettings(densLevel);
    	}
    }
    
    @JavascriptInterface
    public void setLineSpace(int lineSpace) throws Exception {
    	// Without a font the value is kept in printParams and used by later PrintController text
    	// and layout calls.
    	if(EmvConfig.getInstance().isFontSet()) {
    		PosPrinter.Parameters param = printer.getParameters();
    		param.setLineSpace(lineSpace);
    		printer.setParameters(param);
    	}
    	else {
    		printParams.setLineSpace(lineSpace);
    	}
    }
    
    @JavascriptInterface
    public void setParameters(PosPrinter.Parameters param) throws Exception {
    	// In the no-font path only size, bold effect, alignment and line space are carried over
    	// into printParams.
    	if(EmvConfig.getInstance().isFontSet()) {
    		printer.setParameters(param);
    	}
    	else {
			// Format codes: size 24 or more gives 2, 18 to 23 gives 1, below 18 gives 0; bold
			// (effect 1 or 3) adds 10. Example: size 20 with effect 3 gives format 11.
			int pos = param.getFontSize();
			if(pos >= 24) {
				if( param.getFontEffet() == 3 || param.getFontEffet() == 1)
				{
					printParams.setFormat(12);
				}
				else
				{
					printParams.setFormat(2);						
				}
			}
			else if(pos >= 18) {
				if( param.getFontEffet() == 3 || param.getFontEffet() == 1)
				{
					printParams.setFormat(11);
				}
				else
				{
					printParams.setFormat(1);				
				}
			}		
			else {
				if( param.getFontEffet() == 3 || param.getFontEffet() == 1)
				{
					printParams.setFormat(10);
				}
				else
				{
					printParams.setFormat(0);					
				}
			}
			
			// Alignment values outside 0 to 2 leave the previous printParams alignment unchanged.
			switch (param.getPrintAlign()) {
				case 0:
					printParams.setAlign(0);
					break;		
				case 1:
					printParams.setAlign(1);
					break;	
				case 2:
					printParams.setAlign(2);
					break;						
				default:
					break;
			}
			printParams.setLineSpace(param.getLineSpace());	
    	}
    }
    
    @JavascriptInterface
    public PosPrinter.Parameters getParameters() throws Exception {
    	if(EmvConfig.getInstance().isFontSet()) 
    	{
    		// Font mode returns the SDK's own parameters; the no-font branch fills a copy from
    		// printParams instead.
    		return printer.getParameters();
    	}
    	else 
    	{
			PosPrinter.Parameters param = printer.getParameters();	
			// Reverses the setParameters mapping: formats 0, 1, 2 give sizes 12, 18, 24 with
			// effect 0, and 10, 11, 12 give the same sizes with effect 1; italic is not kept, so
			// effect 2 reads back as 0.
			int format = printParams.getFormat();
			
			switch (format) {
				case 0:
					param.setFontSize(12);
					param.setFontEffet(0);
					break;		
				case 1:
					param.setFontSize(18);
					param.setFontEffet(0);
					break;	
				case 2:
					param.setFontSize(24);
					param.setFontEffet(0);
					break;				
				default:
					// Any unknown format reads back as size 18, normal effect.
					switch (format) {
						case 10:
							param.setFontSize(12);
							param.setFontEffet(1);
							break;		
						case 11:
							param.setFontSize(18);
							param.setFontEffet(1);
							break;	
						case 12:
							param.setFontSize(24);
							param.setFontEffet(1);
							break;							
						default:
							param.setFontSize(18);
							param.setFontEffet(0);
							break;
					}					
					break;
			}
			
			// Unknown alignment reads back as left, 0.
			switch (printParams.getAlign()) {
				case 0:
					param.setPrintAlign(0);
					break;		
				case 1:
					param.setPrintAlign(1);
					break;	
				case 2:
					param.setPrintAlign(2);
					break;						
				default:
					param.setPrintAlign(0);
					break;
			}
			param.setLineSpace(printParams.getLineSpace());
			

	    	return param;
    	}
    }
    
    @JavascriptInterface
    public void cleanCache() {
		// Starts an incremental session; call it before addText or addBitMap so earlier content
		// does not print.
		if(EmvConfig.getInstance().isFontSet()) 
		{
			printer.cleanCache();
			// Resets the accumulated verifier text that beginPrint later passes to PrinterHelper.
			EmvConfig.getInstance().verifier.text = "";
		}
		else 
		{
			PrintController.getInstance().reset();
		}
    }
    
    @JavascriptInterface
    public void addText(String text) {
		if(EmvConfig.getInstance().isFontSet()) 
		{
			// Text and its height estimate are added; the text is also appended to the verifier
			// content.
			printer.addTextToCurCache(text);
			EmvConfig.getInstance().verifier.text += text;
			try {
				// This calls the class's own getParameters, which in font mode returns the
				// printer's parameters, so the estimate is font size times 4/3.
				PosPrinter.Parameters param = getParameters();//获取字体参数
				DataVerify.getInstance().add(param.getFontSize() * 4 / 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else 
		{
			PrintController.getInstance().printText(text, printParams);
			// Without a font the estimate is line space plus 16, 24 or 32 by format; e.g. line
			// space 4 and format 1 add 28.
			switch (printParams.getFormat()) {
			case 10:
			case 0:
				DataVerify.getInstance().add(printParams.getLineSpace()+16);
				break;
			case 11:
			case 1:
				DataVerify.getInstance().add(printParams.getLineSpace()+24);
				break;
			case 12:
			case 2:
				DataVerify.getInstance().add(printParams.getLineSpace()+32);
				break;				
			default:
				DataVerify.getInstance().add(printParams.getLineSpace()+24);
				break;
			}
		}
    }
    
    @JavascriptInterface
    public void addBitMap(String file) {
		// In font mode the file path is cached even if it cannot be decoded; decoding only
		// supplies the height estimate.
		if(EmvConfig.getInstance().isFontSet()) 
		{ 
			printer.addBmpToCurCache(file);
			EmvConfig.getInstance().verifier.text += file;
        	Bitmap bmp = BitmapFactory.decodeFile(file);
			if (bmp != null) {
				DataVerify.getInstance().add(bmp.getHeight());
			}
		}
		else 
		{
        	// Without a font, a file that BitmapFactory cannot decode is neither counted nor
        	// printed.
        	Bitmap bmp = BitmapFactory.decodeFile(file);
			if (bmp != null) {
				DataVerify.getInstance().add(bmp.getHeight());
			    PrintController.getInstance().printBitmap(bmp, printParams);
			}
		}
    }
    
    @JavascriptInterface
    public void beginPrint(PrintCallback callback) {
    	// Ends an incremental session: passes the accumulated verifier content on and sets the
    	// callback for this job's events.
    	PrinterHelper.getInstence().setData(EmvConfig.getInstance().verifier.getJson());
    	//注册回调接口
    	printCallback = callback;
    	if(EmvConfig.getInstance().isFontSet()) 
    	{
    	   // Unlike print, key-stroke stepping is not changed here before printing.
    	   printerListener.onStart();
    	   printer.setOnEventListener(posEventListener);    	    	          	   
	       printer.print();//底层执行打印方法	       
    	}
    	else 
    	{
    		// The no-font path sends everything queued in PrintController since the last reset.
    		PrintController.getInstance().print(printCallback);
    	}
    }
    
    @JavascriptInterface
    public void printText(String text) {
		// Goes straight to the SDK, bypassing the cache, verifier and font-mode checks.
		printer.printText(text);
    }
    
    /**
     * 设置步进走纸
     * @param feed 走纸长度
     * @throws Exception
     */
    @JavascriptInterface
    public void PrintStep(int feed) throws Exception {
    	// The SDK return value is discarded here; PrintStepI returns it.
    	printer.setPrintCtrlFeed(feed);
    }
    
    /**
     * 设置步进走纸，并返回底层结果
     * @param feed 走纸长度
     * @throws Exception
     */
    @JavascriptInterface
    public int PrintStepI(int feed) throws Exception {
    	return printer.setPrintCtrlFeed(feed);
    }
    
    /**
     * 设置带黑标类型的步进走纸
     * @param feed 走纸长度
     * @param type 黑标类型
     */
    @JavascriptInterface
    public int PrintStepByBlackTag(int feed, int type) {
    	
    	return printer.setPrintCtrlFeed(feed, type);
    }
    
    /**
     * 设置带黑标类型和最大长度的步进走纸
     * @param feed 走纸长度
     * @param type 黑标类型
     * @param maxFeed 能走纸的最大长度
     */
    @JavascriptInterface
    public int PrintStepByBlackTagMax(int feed, int type, int maxFeed) {
    	return   printer.setPrintCtrlFeed(feed, type, maxFeed);
    }
    
    
    
    @JavascriptInterface
    public boolean queryIfHavePaper() {
		PosPrinterInfo printerInfo = new PosPrinterInfo();
		PosPrinter.getPrinterInfo(0, printerInfo);
		// Queries printer 0 afresh on each call; any positive mHavePaper counts as paper present.
		if (printerInfo.mHavePaper > 0) {
			return true;
		}
    	return false;
    	
    }
    
	@JavascriptInterface
	public void refreshCallBack(PrintCallback callback) {
    	// Replaces the target for events of a job already running as well as later ones.
    	printCallback = callback;
	}
    
    /**
     * 底层掉线重连广播
     */
    private BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.logError(getClass(), "底层service出现异常，重新初始化打印机实例");
			
			// Reopens printer 0 when any printer exists; the listener is not reattached here, but
			// the print paths attach it again on each job.
			if (PosPrinter.getNumberOfPrinters() > 0) {	
				
				PosPrinterInfo printerInfo = new PosPrinterInfo();
				PosPrinter.getPrinterInfo(0, printerInfo);
				if (printerInfo.mPixelX != 1048575) {
					Logger.logInfo(getClass(), "获取打印机X轴像素点长度为" + printerInfo.mPixelX);
				}
				
				
				printer = PosPrinter.open(0);
			}
		}
	};
    
    /**
     * 打印信息反馈事件监听
     */
    PosPrinter.EventListener posEventListener = new PosPrinter.EventListener() {
        // Cursor movement events are ignored.
        @Override
        public void onCursorChanged(PosPrinter posPrinter, int rightToLeft, int leftToRight, int leftOfTopBlack, int moveDistance) {
        }

        // Maps SDK status to codes: 1 overheat -40003, 2 out of paper -40002, 6 and 8 battery
        // -40006, 4 decided by extra, anything else -40005.
        @Override
        public void onError(PosPrinter posPrinter, int status, int extra) {
            Logger.logInfo(getClass(), "打印onError返回 status = " + status + " extra = " + extra);
            switch (status) {
                case 1:
                	printerListener.onError(-40003, LanguageUtils.getInstance().localize("打印机过热", "Printer overheat"));
                    break;
                case 2:
                	printerListener.onError(-40002, LanguageUtils.getInstance().localize("打印机缺纸", "Printer out of paper"));
                    break;
                case 4:
                    // With status 4, extra values 8, 1 and 2 reuse the battery, overheat and paper
                    // codes; other extras report -40005.
                    if (extra == 8) {
                    	printerListener.onError(-40006, LanguageUtils.getInstance().localize("电池不存在", "battery is missing"));
                    } else if (extra == 1) {
                    	printerListener.onError(-40003, LanguageUtils.getInstance().localize("打印机过热", "Printer overheat"));
                    } else if (extra == 2) {
                    	printerListener.onError(-40002, LanguageUtils.getInstance().localize("打印机缺纸", "Printer out of paper"));
                    } else {
                    	printerListener.onError(-40005, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
                    }
                    break;
                case 6:
                case 8:
                	printerListener.onError(-40006, LanguageUtils.getInstance().localize("电池不存在", "battery is missing"));
                    break;
                default:
                	printerListener.onError(-40005, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
                    break;
            }
            
			Logger.logInfo(getClass(), "finishBroadcast---");
			Logger.logInfo(getClass(), "unregister");
			// Every error path ends the job, so key-stroke stepping is restored here.
			setStepByKeyStroke(true);
        }

        @Override
        public void onInfo(PosPrinter posPrinter, int status, int extra) {
        	PosPrintStateInfo stateInfo = new PosPrintStateInfo();
			// The decision uses the printer's current state, not the status passed in with the
			// event.
			printer.getPrintStateInfo(stateInfo);
			int state = stateInfo.mState;
			
			Logger.logInfo(getClass(), "打印onInfo返回 status = " + state + " what = " + status + " extra = " + extra);
			
            // State 1 reports finish; 4, 5, 6 and 8 report paper, heat, other and battery errors;
            // other states change nothing, so the job is treated as still running.
            switch (state) {
                case 1: 
                	// Finish and each error branch re-enable key-stroke stepping after notifying
                	// the callback.
                	printerListener.onFinish();
                	setStepByKeyStroke(true);
                    break;
                case 4:
                	printerListener.onError(-40002, LanguageUtils.getInstance().localize("打印机缺纸", "Printer out of paper"));
                	setStepByKeyStroke(true);
                    break;
                case 5:
                	printerListener.onError(-40003, LanguageUtils.getInstance().localize("打印机过热", "Printer overheat"));
                	setStepByKeyStroke(true);
                    break;
                case 6:
                	printerListener.onError(-40005, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
                	setStepByKeyStroke(true);
                    break;
                case 8:
                	printerListener.onError(-40006, LanguageUtils.getInstance().localize("电池不存在", "battery is missing"));
                	setStepByKeyStroke(true);
                	break;
                default:
                    break;
            }
        }
    };
}
