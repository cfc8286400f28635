package com.evtavio.jbd.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Converts text character by character with pinyin4j, keeping non-Chinese characters as they are.
 */
public class HanziToPinyinUtil {
    /**
     * 获取汉字串拼音，英文字符不变
     *
     * @param chinese 汉字串
     * @return 汉语拼音
     */
    public static String hanziToPinyin(String chinese, String separator) {
        // Every character is followed by the separator, including the last, so "张a" with "-" gives
        // "zhāng-a-".
        String pinyinStr = "";
        char[] newChar = chinese.toCharArray();  //转为单个字符
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);

        for (int i = 0; i < newChar.length; i++) {
            try {
                String hanzi = Character.toString(newChar[i]);
                // Only the basic CJK block U+4E00 to U+9FA5 is converted; surrogate pairs are
                // split into two chars and passed through.
                if (hanzi.matches("[\\u4e00-\\u9fa5]")) {//判断是不是汉字
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat);
                    // Polyphonic characters take the first reading only, with tone marks and ü
                    // kept. A character with no reading is kept as it is.
                    pinyinStr += pinyinArray == null ? hanzi : pinyinArray[0];// 取拼音数组中第一个
                } else {
                    pinyinStr += hanzi;//如果非汉字，执行添加操作
                }
                pinyinStr += separator;//末尾添加拼音分隔符
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pinyinStr;
    }
}
