/*
 * Names each style variant as a public static final int, with no methods or state. javac inlines
 * these compile-time constants into the classes that read them, so changing a value means
 * recompiling those classes. Names are built from underscore-joined parts, and a longer name such
 * as Vigour_VDialog_Alert_List_Mark extends a shorter one only in its spelling, since the int
 * values carry no link between them. No two values here are equal.
 */
package app.widget2;

public final class DialogStyles {

    /**
     * When the names in this class are sorted, the values rise in the same order, so VAlertDialog
     * holds the lowest, 2131690124, and Vigour_VDialog_Vos_Alert_ProgressDialog the highest,
     * 2131690313.
     */
    public static final int VAlertDialog = 2131690124;

    public static final int VAnimation = 2131690125;
    public static final int VAnimation_Dialog = 2131690126;

    public static final int VAnimation_Dialog_Center = 2131690127;

    public static final int VAnimation_Dialog_Menu_Special = 2131690134;

    /**
     * The written order differs from the numeric order: this Fos15 entry is 2131690130, above the
     * Fos entry at 2131690129 and the Loading entry at 2131690128 that are declared after it.
     */
    public static final int VAnimation_Dialog_Center_Loading_Fos_Fos15 = 2131690130;
    public static final int VAnimation_Dialog_Center_Loading_Fos = 2131690129;
    public static final int VAnimation_Dialog_Center_Loading = 2131690128;
    public static final int VAnimation_Dialog_Menu_Ime = 2131690132;
    public static final int VAnimation_Dialog_Menu_Rom14 = 2131690133;

    public static final int VAnimation_Dialog_Menu = 2131690131;
    public static final int VButtonBar = 2131690151;

    /**
     * VDialogButtonCommon and its four suffixed variants hold the consecutive values 2131690154 to
     * 2131690158.
     */
    public static final int VDialogButtonCommon = 2131690154;

    public static final int VDialogButtonCommon_Mark_Single = 2131690157;

    public static final int VDialogButtonCommon_Theme = 2131690158;
    public static final int VDialogButtonCommon_Mark = 2131690155;
    public static final int VDialogButtonCommon_Mark_Del = 2131690156;

    /**
     * The VTextAppearance_Vigour group fills 2131690193 to 2131690213 with no gaps, 21 entries in
     * all. DescriptionTitle, MainItem and SubItem each have a Rom14_0 and a Rom15_0 variant.
     */
    public static final int VTextAppearance_Vigour = 2131690193;

    public static final int VTextAppearance_Vigour_DescriptionTitle = 2131690194;

    public static final int VTextAppearance_Vigour_DescriptionTitle_Rom14_0 = 2131690195;

    public static final int VTextAppearance_Vigour_DescriptionTitle_Rom15_0 = 2131690196;

    public static final int VTextAppearance_Vigour_DialogMessage_Description = 2131690198;
    public static final int VTextAppearance_Vigour_DialogMessage_Plain = 2131690199;
    public static final int VTextAppearance_Vigour_DialogMessage_Transport = 2131690200;
    public static final int VTextAppearance_Vigour_DialogMessage = 2131690197;

    public static final int VTextAppearance_Vigour_DialogTitle = 2131690201;

    public static final int VTextAppearance_Vigour_ImageText = 2131690202;

    public static final int VTextAppearance_Vigour_LoadingText = 2131690203;

    public static final int VTextAppearance_Vigour_MainItem_Rom14_0 = 2131690205;

    public static final int VTextAppearance_Vigour_MainItem_Rom15_0 = 2131690206;

    public static final int VTextAppearance_Vigour_MainItem = 2131690204;

    public static final int VTextAppearance_Vigour_ProgressNum = 2131690207;

    public static final int VTextAppearance_Vigour_ProgressPercent = 2131690208;

    public static final int VTextAppearance_Vigour_ProgressWithoutText = 2131690209;

    public static final int VTextAppearance_Vigour_SubItem_Rom14_0 = 2131690211;

    public static final int VTextAppearance_Vigour_SubItem_Rom15_0 = 2131690212;

    public static final int VTextAppearance_Vigour_SubItem = 2131690210;

    public static final int VTextAppearance_Vigour_TitleIcon = 2131690213;

    /**
     * Vigour stands apart at 2131690248. Vigour_VDialog follows at 2131690268, and every name
     * below it extends that prefix.
     */
    public static final int Vigour = 2131690248;

    public static final int Vigour_VDialog = 2131690268;

    public static final int Vigour_VDialog_Alert = 2131690269;
    public static final int Vigour_VDialog_Alert_ProgressDialog = 2131690283;

    public static final int Vigour_VDialog_Alert_Mark = 2131690280;
    public static final int Vigour_VDialog_Alert_Mark_Del = 2131690281;
    public static final int Vigour_VDialog_Alert_Mark_Double = 2131690282;

    /**
     * Only this plain Alert family has CheckBox and RadioBtn list marks, each split into Single
     * and Multi. It alone lacks a Del entry directly under its Alert name.
     */
    public static final int Vigour_VDialog_Alert_List = 2131690270;
    public static final int Vigour_VDialog_Alert_List_Mark = 2131690271;
    public static final int Vigour_VDialog_Alert_List_Mark_Del = 2131690275;
    public static final int Vigour_VDialog_Alert_List_Mark_Double = 2131690276;
    public static final int Vigour_VDialog_Alert_List_Mark_RadioBtn = 2131690277;
    public static final int Vigour_VDialog_Alert_List_Mark_RadioBtn_Single = 2131690279;
    public static final int Vigour_VDialog_Alert_List_Mark_RadioBtn_Multi = 2131690278;
    public static final int Vigour_VDialog_Alert_List_Mark_CheckBox = 2131690272;
    public static final int Vigour_VDialog_Alert_List_Mark_CheckBox_Single = 2131690274;
    public static final int Vigour_VDialog_Alert_List_Mark_CheckBox_Multi = 2131690273;

    /**
     * Fos_Alert nests a whole Fos15 family inside it. Both carry Del, List, List_Mark with Del and
     * Double, Mark with Del and Double, and ProgressDialog entries.
     */
    public static final int Vigour_VDialog_Fos_Alert = 2131690284;
    public static final int Vigour_VDialog_Fos_Alert_Fos15 = 2131690286;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_Mark_Double = 2131690294;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_List = 2131690288;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_List_Mark = 2131690289;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_List_Mark_Del = 2131690290;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_List_Mark_Double = 2131690291;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_Mark = 2131690292;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_Mark_Del = 2131690293;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_ProgressDialog = 2131690295;
    public static final int Vigour_VDialog_Fos_Alert_Fos15_Del = 2131690287;
    public static final int Vigour_VDialog_Fos_Alert_List = 2131690296;

    public static final int Vigour_VDialog_Fos_Alert_List_Mark = 2131690297;
    public static final int Vigour_VDialog_Fos_Alert_List_Mark_Del = 2131690298;
    public static final int Vigour_VDialog_Fos_Alert_List_Mark_Double = 2131690299;
    /**
     * Fos_Alert_Mark, at 2131690300, lies above the whole Fos15 block in value, which matches
     * Fos15 sorting before List and Mark.
     */
    public static final int Vigour_VDialog_Fos_Alert_Mark = 2131690300;
    public static final int Vigour_VDialog_Fos_Alert_Del = 2131690285;
    public static final int Vigour_VDialog_Fos_Alert_Mark_Del = 2131690301;
    public static final int Vigour_VDialog_Fos_Alert_Mark_Double = 2131690302;
    public static final int Vigour_VDialog_Fos_Alert_ProgressDialog = 2131690303;
    /**
     * The Vos_Alert family repeats the same nine suffixes as Fos_Alert but has no nested family.
     * Its ten values fill 2131690304 to 2131690313 without gaps.
     */
    public static final int Vigour_VDialog_Vos_Alert = 2131690304;
    public static final int Vigour_VDialog_Vos_Alert_List = 2131690306;
    public static final int Vigour_VDialog_Vos_Alert_List_Mark = 2131690307;
    public static final int Vigour_VDialog_Vos_Alert_List_Mark_Del = 2131690308;
    public static final int Vigour_VDialog_Vos_Alert_List_Mark_Double = 2131690309;
    public static final int Vigour_VDialog_Vos_Alert_Del = 2131690305;
    public static final int Vigour_VDialog_Vos_Alert_Mark = 2131690310;
    public static final int Vigour_VDialog_Vos_Alert_Mark_Del = 2131690311;
    public static final int Vigour_VDialog_Vos_Alert_Mark_Double = 2131690312;
    public static final int Vigour_VDialog_Vos_Alert_ProgressDialog = 2131690313;

}
