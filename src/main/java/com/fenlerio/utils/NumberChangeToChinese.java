/*
 * Converts an int to Chinese numeral text by splitting it into four-digit sections from the low
 * end. Each section goes through sectionTOChinese, and the section's unit from Tool.chnUnitSection
 * is appended. A flag carried between iterations inserts a zero character when a lower section has
 * fewer than four digits or a section is entirely zero. Negative input skips the loop and yields
 * an empty string.
 */
package com.fenlerio.utils;

public class NumberChangeToChinese {
    public static String numberToChinese(int number) {

        // Zero is handled here because the loop below would produce an empty string for it.
        if (0 == number) {
            return "\u96f6";
        }
        String result = new String(); // 返回的结果
        String numStr = new String(); // 当前小节的汉语形式
        int sectionNum = 0; // 小节位置指示
        boolean flagTmpZero=false;
        while (number > 0) {
            // For 20050 the first section is 50 and the second is 2.
            int section = number % 10000; // 取最后4位数字
            // The flag comes from the previous, lower section being 1..999. For 20050, section 50
            // sets it, so a zero is placed between the text for 2 and the text for 50.
            if(flagTmpZero){ //低一节不足千位，需要补零。
                result = Tool.chnNumChar[0] + result;
            }

            numStr = sectionTOChinese(section, numStr); // 将后四位数字转为汉语

            if (section != 0) {
                numStr =numStr+ Tool.chnUnitSection[sectionNum];
                result = numStr + result; // 在四位数后边添加小节单位


            }else{
                if(!flagTmpZero && result.length() > 0){ //低一节满千位但本节为零，需要补零。
                    result = Tool.chnNumChar[0] + result;
                }
                // For a zero section, sectionTOChinese returns an empty string, so only
                // chnUnitSection[0] and any zero are prepended.
                result = Tool.chnUnitSection[0]+ numStr+result;
            }
            numStr = "";
            // A section of 0 leaves the flag false, so a zero section does not trigger the
            // insertion on the next pass.
            flagTmpZero=((section<1000 && section>0));
            number = number / 10000;
            sectionNum++;
        }
        return result;
    }

    /**
     * 将小节数字转换为汉语：比如说2536.
     *
     * @param num
     * @param previousUper
     * @return
     */
    public static String sectionTOChinese(int num, String previousUper) {
        // Digits are read from the lowest upward and prepended, so the text builds right to left
        // on top of previousUper. numberToChinese passes an empty string.
        String strIns = new String(), chnStr = previousUper;
        int unitPos = 0;
        // Starting true means trailing zeros, as in 2500, add nothing. After a nonzero digit, a
        // run of zeros adds exactly one zero character. For 2005 the output is the text for 2,
        // then one zero, then the text for 5.
        boolean zero = true; // 是否需要零。
        while (num > 0) {
            int v = num % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true; // 需要补零操作
                    chnStr = Tool.chnNumChar[0] + chnStr;
                }
            } else {
                zero = false; // 至下次出现0之前，不需要补零了。
                strIns = Tool.chnNumChar[v]; // 对应的汉字数字。

                strIns =  strIns + Tool.chnUnitChar[unitPos];// 加上个单位

                chnStr = strIns + chnStr;


            }
            // unitPos is the digit's position, 0 for the lowest, and indexes Tool.chnUnitChar.
            unitPos++; // 移位。
            num /= 10;
        }
        return chnStr;
    }
}
