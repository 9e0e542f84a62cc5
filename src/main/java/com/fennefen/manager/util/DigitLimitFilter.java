/*
 * Limits numeric input to five integer digits and two decimal digits, deciding by the current
 * text, the insertion point and whether a single key or a pasted run arrives; returning null keeps
 * the input unchanged.
 */
package com.fennefen.manager.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * @Description: 限制输入的整数位和小数位
 */
public class DigitLimitFilter implements InputFilter {
	// 整数位的限制
	private int integerLimit = 5;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// 输入为空时不做处理
		if ("".equals(source.toString())) {
			return null;
		}
		// 这里获取原内容
		String sourceText = dest.toString();
		// 先以.来分割字符串，因为我们的输入类型是数字和小数类型的
		String temp[] = sourceText.split("\\.", -1);

		// split with limit -1 keeps a trailing empty part, so text ending in a dot, such as 12.,
		// gives two parts and takes the second case.
		switch (temp.length) {
		case 1:
			if (sourceText.indexOf(".") != -1) {// 如果原内容以点结尾
				integerLimit = 8;
			} else {
				integerLimit = 5;
			}
			// 一次输入多位（如粘贴输入）
			if (source.length() > 1) {
				String intergerSource[] = source.toString().split("\\.");
				switch (intergerSource.length) {
				case 1:// 如果有一个,判断总长度不大于限制的长度,
					// Pasted digits are cut to fit: with 123 present, pasting 4567 is cut to 45.
					if ((source.length() + dest.length()) > integerLimit) {
						return source.subSequence(0, integerLimit - dest.length());

					}
					break;
				case 2:// 如果有二个
					// Pasting 12.345 at the end of 99 gives 12 plus the decimals cut to two,
					// 12.34; pasted elsewhere, only the integer part is kept.
					if (dstart == dest.length()) {// 并且是在末尾输入
						String a = "";

						if ((intergerSource[0].length() + dest.length()) > 5) {
							a += intergerSource[0].subSequence(0, 5 - dest.length());
						} else {
							a += intergerSource[0];
						}

						if (intergerSource[1].length() > 2) { // 点后超出2位时截取
							return a + "." + intergerSource[1].substring(0, 2);
						} else {
							return a + "." + intergerSource[1];
						}
					} else {
						String a = "";
						if ((intergerSource[0].length() + dest.length()) > 5) {
							a += intergerSource[0].subSequence(0, 5 - dest.length());
						} else {
							a += intergerSource[0];
						}
						return a;
					}
				default:
					break;
				}
			}
			// 整数位已满且输入的不是点时不允许输入
			if (temp[0].length() >= integerLimit && !".".equals(source.toString())) {
				return "";
			}

			break;
		// 如果已经有过小数点
		case 2:
			String integer = temp[0];
			String decimal = temp[1];
			// Before the dot the integer part is capped at five digits, and after it the decimals
			// at two, by refusing or truncating the new text.
			if (dstart <= sourceText.indexOf(".")) { // 当光标在.之前输入
				if (integer.length() >= 5) { // 整数位已满
					return "";
				}
				if ((source.length() + integer.length()) >= 5) {
					return source.subSequence(0, 5 - integer.length());
				}
				return null;
			}
			if (decimal.length() >= 2) { // 超出小数点的限制位数的场合
				return "";
			}
			if ((source.length() + decimal.length()) >= 2) {
				return source.subSequence(0, 2 - decimal.length());
			}
			break;

		default:
			break;
		}
		return null;

	}
}
