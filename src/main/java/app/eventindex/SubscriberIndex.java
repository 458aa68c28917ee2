/*
 * Gives EventBus a prebuilt table of subscriber methods, so registering these classes does not
 * require scanning them by reflection for annotated methods. A static initializer fills one shared
 * map, keyed by subscriber class, when the class first loads. getSubscriberInfo answers EventBus
 * lookups from that map. Each entry lists method names, their event types and the delivery thread.
 * Every entry here delivers on the main thread and asks EventBus to check superclasses as well.
 */
package app.eventindex;

import com.vivo.minigamecenter.common.event.SKPageVisibilityEvent;
import com.vivo.minigamecenter.page.classify.ClassifyFragment;
import com.vivo.minigamecenter.page.classify.FindGameFragment;
import com.vivo.minigamecenter.page.main.MainActivity;
import com.vivo.minigamecenter.page.mine.MineFragment;
import com.vivo.minigamecenter.page.mine.childpage.setting.SettingFragment;
import com.vivo.minigamecenter.page.mine.holder.MyGameOnTopViewHolder;
import com.vivo.minigamecenter.page.realname.RealNameInfoEvent;
import com.vivo.minigamecenter.page.welfare.WelfareFragment;
import com.vivo.minigamecenter.page.welfare.view.point.mall.SKView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import apf.ApfRedDotEvent;
import app.state.LabelHolder;
import app.state.SingletonA;
import app.state.SingletonB;
import pageevent.WelfareHeightChangedEvent;
import app.state.TimestampHolder;
import app.state.TitleCount;
import account2.HelperFactory;
import account2.ObjectFactory;
import navigation.DispatchEvent;
import navigation.ModuleEvent;
import navigation.SwitchClassifyEvent;
import navigation.SwitchPageEvent;
import navigation.TouristPrivacyEvent;

/**
 * 事件订阅注册
 */
public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Public and mutable; holds eight entries after class loading, one for each subscriber class
     * registered below.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    /**
     * Keyed by the info's subscriber class, so a second info for the same class replaces the first
     * rather than merging its methods.
     */
    public static void register(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    static {
        // Each method name must match a method on that class that takes exactly the listed event
        // type, because EventBus resolves the name and parameter type to a real method when it
        // uses the entry. Renaming either side breaks delivery. The true flag tells EventBus to
        // look up superclass entries too.
        register(new SimpleSubscriberInfo(SKView.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPageVisible", SKPageVisibilityEvent.class, ThreadMode.MAIN)}));
        // SettingFragment, WelfareFragment and MineFragment all list the same login and logout
        // pairs, so one post of ObjectFactory or HelperFactory reaches every registered instance
        // of all three.
        register(new SimpleSubscriberInfo(SettingFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onUpdateRealNameInfoEvent", RealNameInfoEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLoginEvent", ObjectFactory.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLogoutEvent", HelperFactory.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(FindGameFragment.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSwitchPageEvent", SwitchPageEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onRefreshSecondPageEvent", TitleCount.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(WelfareFragment.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogoutEvent", HelperFactory.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLoginEvent", ObjectFactory.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onWelfareHeightChanged", WelfareHeightChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onWelfareModuleSelected", LabelHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onRefreshWelfarePageEvent", TimestampHolder.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MineFragment.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRefreshMinePageEvent", SingletonB.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onRefreshGiftPackEvent", SingletonA.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLogoutEvent", HelperFactory.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLoginEvent", ObjectFactory.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MyGameOnTopViewHolder.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRefreshApfRedDot", ApfRedDotEvent.class, ThreadMode.MAIN)}));
        // MainActivity and FindGameFragment both declare onSwitchPageEvent but with different
        // event types, so a post of one type reaches only the class that listed that type.
        register(new SimpleSubscriberInfo(MainActivity.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShowTouristPrivacyComplianceDialog", TouristPrivacyEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSwitchPageEvent", ModuleEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSwitchClassifyEvent", DispatchEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(ClassifyFragment.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSwitchClassifyEvent", SwitchClassifyEvent.class, ThreadMode.MAIN)}));
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not registered in the static block above.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        return info != null ? info : null;
    }
}
