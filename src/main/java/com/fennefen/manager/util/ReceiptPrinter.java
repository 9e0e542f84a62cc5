/*
 * Prints a gas-purchase receipt or a payment receipt from a PrintPosBean through one of two
 * printer interfaces. The JSON methods build an array of layout items in the shared payload field,
 * make a QR bitmap from a string resource, and hand both to the service printer along with
 * PrinterCallback. That callback shows errors as toasts and stops the timer those methods start.
 * The device methods check PrinterApi status first, then queue four blocks on a static
 * single-thread executor, so jobs from every instance print one after another. Both paths lay out
 * the same header, customer, amount and footer text.
 */
package com.fennefen.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.fennefen.manager.R;
import com.fennefen.manager.model.PrintPosBean;
import com.melmerio.trans.api.PrinterApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印单据
 */

public class ReceiptPrinter {

    /**
     * Used for the QR string resource and for every toast, including those shown by
     * PrinterCallback.
     */
    private Context context;
    /**
     * Source of every printed value; it is read at print time, inside the queued Runnable too, so
     * changes made to it after a device job is queued can appear on the receipt.
     */
    private PrintPosBean printBean;
    //已缓存的图片，非空时不再传入二维码图片
    private Bitmap cachedBitmap;
    //计时器
    private com.tormerix.emvconfig.TimeRecorder session;
    //生成JSON打印格式
    JSONObject payload = new JSONObject();

    /**
     * 打印机线程池
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * 打印机监听器
     */
    private PrinterCallback listener = new PrinterCallback();


    /**
     * 默认的构造函数
     *
     * @param context 上下文对象
     */
    public ReceiptPrinter(Context context, PrintPosBean printBean) {
        // Holds references only; nothing is printed until one of the four print methods runs.
        this.context = context;
        this.printBean = printBean;
    }

    /**
     * 打印购气单据
     */
    public void printOrderReceipt() {
        // Both catches only print the stack trace, so a JSON or printer failure here leaves the
        // receipt unprinted with no message to the user.
        try {
            //按照一定的顺序放入几个参数
            JSONArray array = new JSONArray();

            //开启计时器
            session = new com.tormerix.emvconfig.TimeRecorder();
            // The timer started here is stopped by PrinterCallback.onFinished, so session must be
            // set before print is called.
            session.markStart();

            //修改打印字体
            com.tormerix.services.ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
            //添加公司标题
            array.put(buildSizedLine(printBean.getCompName(), "2"));
            //线
            array.put(buildLine("----------------------------------"));
            // 用户基本信息
            array.put(buildLine("编号：" + printBean.getCustCode()));
            array.put(buildLine("户名：" + printBean.getCustName()));
            array.put(buildLine("地址：" + printBean.getCustAddr()));
            //线
            array.put(buildLine("----------------------------------"));
            //用量、单价、金额
            array.put(buildLine("          用量     单价    金额   "));
            //各档
            array.put(buildLine("第一档     " + printBean.getStepOneGas() + "     " + printBean.getStepOneUnit() + "    " + printBean.getStepOneAmount()));
            // Each tier row joins usage, unit price and amount with fixed runs of spaces, so the
            // columns line up only while the values keep similar lengths.
            array.put(buildLine("第二档     " + printBean.getStepTwoGas() + "     " + printBean.getStepTwoUnit() + "    " + printBean.getStepTwoAmount()));
            array.put(buildLine("第三档     " + printBean.getStepThreeGas() + "     " + printBean.getStepThreeUnit() + "    " + printBean.getStepThreeAmount()));
            //线
            array.put(buildLine("----------------------------------"));
            //其他信息
            array.put(buildLine("所购气量：" + printBean.getBugGasCount() + "m³"));
            array.put(buildLine("收款金额：" + printBean.getPayAmount() + "元"));
            array.put(buildLine("大写金额：" + CommonUtils.toCapitalAmount(printBean.getPayAmount())));
            array.put(buildLine("----------------------------------"));
            //其他信息
            array.put(buildLine("收款人：" + printBean.getPayee()));
            array.put(buildLine("购气时间：" + printBean.getOrderDate()));
            // A line of spaces separates the detail text from the image item that follows.
            array.put(buildLine("                                               "));
            //图片项
            JSONObject item = new JSONObject();
            // This item has only a type and a position and no content; the QR bitmap travels
            // separately in the images array passed to print.
            item.put("content-type", "jpg");
            item.put("position", "center");
            array.put(item);
            //底部文字
            array.put(buildSizedLine("便民服务", "32"));
            array.put(buildSizedLine("微信扫一扫下载", "20"));

            // put replaces any spos array from an earlier call on this instance, since payload is
            // a field and not a local.
            payload.put("spos", array);
            /*生成二维码*/
            QrCodeGenerator qrCodeGenerator = new QrCodeGenerator();
            // The QR is 240×240 and encodes the text of a string resource.
            Bitmap qrCode = qrCodeGenerator.createQrCode(context.getString(R.string.zrhsh_qr), 240, 240);
            //添加二维码
            Bitmap[] images = null;
            // images stays null when cachedBitmap is set, so print then receives no bitmap.
            if (cachedBitmap == null) {
                images = new Bitmap[]{qrCode};
            }

            //底部空行
            com.tormerix.services.ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);
            //打印
            com.tormerix.services.ServiceManager.getInstence().getPrinter().print(payload.toString(), images, listener);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 使用Vanstone打印机打印购气单据
     */
    public void printOrderReceiptDevice() {
        //检查打印机状态
        int status = PrinterApi.getPrinterStatus();
        // Three status codes each map to a toast and stop the print; any other value, including
        // unknown ones, goes on to queue the job.
        String errorMsg = null;
        //打印机状态异常时提示
        if (status == 170) {
            errorMsg = "打印机忙";
        } else if (status == 2) {//缺纸
            errorMsg = "打印纸缺失，请安装打印纸后重试";
        } else if (status == 3) {
            errorMsg = "打印机过热";
        }
        if (errorMsg != null) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Work runs on the shared single-thread executor, off the caller's thread; status is read
        // before queueing, so a change after this check is not seen by the job.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Every block follows the same order: getPrinterTemp(), setPrintGray(int), the text, then startPrinting(). Keep
                // that order when adding blocks.
                PrinterApi.getPrinterTemp();
                StringBuffer sb = new StringBuffer();
                sb.append(printBean.getCompName()).append("\n");
                sb.append("----------------------------------").append("\n");

                //居中打印
                PrinterApi.setPrintGray(1);
                PrinterApi.printBarcode(sb.toString());
                PrinterApi.startPrinting();

                //打印详情
                PrinterApi.getPrinterTemp();
                StringBuffer sb2 = new StringBuffer();
                // 用户基本信息
                sb2.append("编号：" + printBean.getCustCode()).append("\n");
                sb2.append("户名：" + printBean.getCustName()).append("\n");
                sb2.append("地址：" + printBean.getCustAddr()).append("\n");
                sb2.append("----------------------------------").append("\n");
                sb2.append("          用量     单价    金额   ").append("\n");
                sb2.append("第一档     " + printBean.getStepOneGas() + "     " + printBean.getStepOneUnit() + "    " + printBean.getStepOneAmount()).append("\n");
                sb2.append("第二档     " + printBean.getStepTwoGas() + "     " + printBean.getStepTwoUnit() + "    " + printBean.getStepTwoAmount()).append("\n");
                sb2.append("第三档     " + printBean.getStepThreeGas() + "     " + printBean.getStepThreeUnit() + "    " + printBean.getStepThreeAmount()).append("\n");
                sb2.append("----------------------------------").append("\n");
                sb2.append("所购气量：" + printBean.getBugGasCount() + "m³").append("\n");
                sb2.append("收款金额：" + printBean.getPayAmount() + "元").append("\n");
                sb2.append("大写金额：" + CommonUtils.toCapitalAmount(printBean.getPayAmount())).append("\n");
                sb2.append("----------------------------------").append("\n");
                sb2.append("收款人：" + printBean.getPayee()).append("\n");
                sb2.append("购气时间：" + printBean.getOrderDate()).append("\n");
                sb2.append("                                               ").append("\n");
                // The detail block uses gray 0, while the header and footer blocks use 1.
                PrinterApi.setPrintGray(0);
                PrinterApi.printBarcode(sb2.toString());
                PrinterApi.startPrinting();


                //二维码
                PrinterApi.getPrinterTemp();
                // Unlike the JSON path, this block prints a fixed link rather than the string
                // resource used for the QR bitmap.
                PrinterApi.printText(1, 180, "http://www.gasapp.example/app_new.jsp");
                PrinterApi.startPrinting();


                //底部文字
                PrinterApi.getPrinterTemp();

                StringBuffer sb3 = new StringBuffer();
                //居中打印
                PrinterApi.setPrintGray(1);
                sb3.append("便民服务").append("\n");
                sb3.append("微信扫一扫下载").append("\n");
                // Five lines of spaces after the footer text give the only trailing blank paper on
                // this path.
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                PrinterApi.printBarcode(sb3.toString());
                PrinterApi.startPrinting();

            }
        });
    }


    /**
     * 打印支付款单据
     */
    public void printPaymentReceipt() {
        // Same layout as printOrderReceipt without the tier table and gas volume; it shares the
        // payload field and the timer with it.
        try {
            //按照一定的顺序放入几个参数
            JSONArray array = new JSONArray();
            //开启计时器
            session = new com.tormerix.emvconfig.TimeRecorder();
            session.markStart();
            //修改打印字体
            com.tormerix.services.ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
            //添加公司标题
            array.put(buildSizedLine(printBean.getCompName(), "2"));
            //线
            array.put(buildLine("----------------------------------"));
            // 用户基本信息
            array.put(buildLine("编号：" + printBean.getCustCode()));
            array.put(buildLine("户名：" + printBean.getCustName()));
            array.put(buildLine("地址：" + printBean.getCustAddr()));
            //线
            array.put(buildLine("----------------------------------"));
            //其他信息
            array.put(buildLine("收款金额：" + printBean.getPayAmount() + "元"));
            array.put(buildLine("大写金额：" + CommonUtils.toCapitalAmount(printBean.getPayAmount())));
            array.put(buildLine("----------------------------------"));
            //其他信息
            array.put(buildLine("收款人：" + printBean.getPayee()));
            array.put(buildLine("购气时间：" + printBean.getOrderDate()));
            array.put(buildLine("                                               "));
            //图片项
            JSONObject item = new JSONObject();
            item.put("content-type", "jpg");
            item.put("position", "center");
            array.put(item);
            //底部文字
            array.put(buildSizedLine("便民服务", "32"));
            array.put(buildSizedLine("微信扫一扫下载", "20"));

            // Overwrites the spos array from any earlier print on this instance.
            payload.put("spos", array);
            /*生成二维码*/
            QrCodeGenerator qrCodeGenerator = new QrCodeGenerator();
            Bitmap qrCode = qrCodeGenerator.createQrCode(context.getString(R.string.zrhsh_qr), 240, 240);
            //添加二维码
            Bitmap[] images = null;
            // As in printOrderReceipt, a set cachedBitmap means print receives no bitmap.
            if (cachedBitmap == null) {
                images = new Bitmap[]{qrCode};
            }

            //底部空行
            com.tormerix.services.ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);
            //打印
            com.tormerix.services.ServiceManager.getInstence().getPrinter().print(payload.toString(), images, listener);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 使用Vanstone打印机打印支付款单据
     */
    public void printPaymentReceiptDevice() {
        //检查打印机状态
        int status = PrinterApi.getPrinterStatus();
        String errorMsg = null;
        //打印机状态异常时提示
        if (status == 170) {
            errorMsg = "打印机忙";
        } else if (status == 2) {//缺纸
            errorMsg = "打印纸缺失，请安装打印纸后重试";
        } else if (status == 3) {
            errorMsg = "打印机过热";
        }
        if (errorMsg != null) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Queued behind any job already on the static executor, including order receipts from
        // other instances.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PrinterApi.getPrinterTemp();
                StringBuffer sb = new StringBuffer();
                sb.append(printBean.getCompName()).append("\n");
                sb.append("----------------------------------").append("\n");
                //居中打印
                PrinterApi.setPrintGray(1);
                PrinterApi.printBarcode(sb.toString());
                PrinterApi.startPrinting();


                PrinterApi.getPrinterTemp();
                //打印详情

                StringBuffer sb2 = new StringBuffer();
                // 用户基本信息
                sb2.append("编号：" + printBean.getCustCode()).append("\n");
                sb2.append("户名：" + printBean.getCustName()).append("\n");
                sb2.append("地址：" + printBean.getCustAddr()).append("\n");
                sb2.append("----------------------------------").append("\n");

                // The detail block drops the tier table and gas volume and otherwise matches the
                // order receipt's details.
                sb2.append("收款金额：" + printBean.getPayAmount() + "元").append("\n");
                sb2.append("大写金额：" + CommonUtils.toCapitalAmount(printBean.getPayAmount())).append("\n");
                sb2.append("----------------------------------").append("\n");
                sb2.append("收款人：" + printBean.getPayee()).append("\n");
                sb2.append("购气时间：" + printBean.getOrderDate()).append("\n");
                sb2.append("                                               ").append("\n");

                PrinterApi.setPrintGray(0);
                PrinterApi.printBarcode(sb2.toString());
                PrinterApi.startPrinting();


                //二维码
                PrinterApi.getPrinterTemp();
                // Same fixed link as the order receipt's QR block.
                PrinterApi.printText(1, 180, "http://www.gasapp.example/app_new.jsp");
                PrinterApi.startPrinting();

                //底部文字
                PrinterApi.getPrinterTemp();
                StringBuffer sb3 = new StringBuffer();
                //居中打印
                PrinterApi.setPrintGray(1);
                sb3.append("便民服务").append("\n");
                sb3.append("微信扫一扫下载").append("\n");
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                sb3.append("       ").append("\n");
                PrinterApi.printBarcode(sb3.toString());
                PrinterApi.startPrinting();

            }
        });

    }

    //创建一个文本JSON项目
    private JSONObject buildLine(String text) {
        JSONObject item = new JSONObject();
        // A JSONException is only printed and the partly filled item is still returned, so a
        // failure yields an item missing the later keys.
        try {
            item.put("content-type", "txt");
            item.put("content", text);
            // Body lines use size 22 and left alignment; every style value is passed as a string.
            item.put("size", "22");
            item.put("position", "left");
            item.put("offset", "0");
            item.put("bold", "0");
            item.put("italic", "0");
            item.put("height", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    //创建一个指定字号、居中的文本JSON项目
    private JSONObject buildSizedLine(String text, String size) {
        // Same keys as buildLine but centred and with a caller-chosen size, e.g. "2" for the
        // company name and "32" and "20" for the two footer lines.
        JSONObject item = new JSONObject();
        try {
            item.put("content-type", "txt");
            item.put("content", text);
            item.put("size", size);
            item.put("position", "center");
            item.put("offset", "0");
            item.put("bold", "0");
            item.put("italic", "0");
            item.put("height", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * 打印机监听器
     */
    private class PrinterCallback implements com.tormerix.callback.PrintCallback {
        /**
         * 消息标签
         */
        private final String tag = "PrinterListener";

        /**
         * 打印出错
         *
         * @param errorCode 错误代码
         * @param msg       消息文本
         */
        @Override
        public void onError(int errorCode, String msg) {
            //错误代码提示
            if (errorCode == -40002) {
                // Only -40002, -40003 and -40005 produce a toast; any other code is ignored.
                Toast.makeText(context, "无打印纸，请放纸后重试！", Toast.LENGTH_SHORT).show();
            }
            if (errorCode == -40003) {
                Toast.makeText(context, "打印机温度过高，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
            if (errorCode == -40005) {
                Toast.makeText(context, "未知错误！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinished() {
            // Ends the timer started by the JSON print methods; the device methods neither start
            // one nor use this callback.
            session.markEnd();
        }

        @Override
        public void onStart() {
        }
    }

}
