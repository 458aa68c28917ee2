package com.vivo.minigamecenter.page.main;

import android.app.Dialog;
import android.view.View;

import com.vivo.minigamecenter.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import testing.DeviceDisplay;
import testing.MainScreenKt;
import testing.ViewsKt;
import testing.WaitsKt;

import static org.junit.Assert.assertTrue;

/** The app's texts are short Chinese ones, as the first commit's: a game tapped in a Home module card without the game platform. */
@RunWith(RobolectricTestRunner.class)
public class AppTextsTest {
    @Rule
    public DeviceDisplay display = new DeviceDisplay();

    @Test
    public void aTappedGameWithoutThePlatformOffersItsInstallInChinese() {
        MainActivity main = MainScreenKt.openMainScreen();
        View decor = main.getWindow().getDecorView();
        WaitsKt.waitFor(() -> ViewsKt.findText(decor, "方块消消乐") != null);
        // The first one is in the 休闲一刻 module card's grid: a cell's tap area is its click view, over its name.
        View cell = (View) ViewsKt.findText(decor, "方块消消乐").getParent();
        while (cell.findViewById(R.id.view_click) == null) cell = (View) cell.getParent();
        cell.findViewById(R.id.view_click).performClick();
        WaitsKt.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = ViewsKt.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("玩小游戏需先安装游戏平台", "取消", "去下载")));
    }
}
