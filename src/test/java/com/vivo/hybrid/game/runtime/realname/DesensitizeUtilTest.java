package com.vivo.hybrid.game.runtime.realname;

import static org.junit.Assert.assertEquals;

import com.vivo.hybrid.game.runtime.realname.utils.DesensitizeUtil;

import org.junit.Test;

/** The real-name confirm dialog shows the name and ID number masked as RealNamePresenter asks. */
public class DesensitizeUtilTest {
    @Test
    public void nameKeepsItsFirstCharacter() {
        assertEquals("Z****", DesensitizeUtil.left("Zhang", 1));
    }

    @Test
    public void idNumberKeepsFirstAndLastCharacter() {
        assertEquals("1" + "****************" + "X", DesensitizeUtil.around("11010119900101123X", 1, 1));
        assertEquals("138****5678", DesensitizeUtil.around("13812345678", 3, 4));
        assertEquals("", DesensitizeUtil.around("  ", 1, 1));
    }
}
