/*
 * Holds integer identifiers for string resources as public static final fields. The eighteen
 * values are distinct and together cover every integer from 2131361792 to 2131361809.
 */
package android.support.v7.appcompat;

public final class R$string
{
    /**
     * Initialized where it is declared, so this is a constant variable, and classes that refer to
     * it may hold its value directly.
     */
    public static final int abc_action_bar_home_description = 2131361793;
    public static final int abc_action_bar_home_description_format = 2131361797;
    public static final int abc_action_bar_home_subtitle_description_format = 2131361798;
    /**
     * This is a blank final with no initializer, so it is not a constant variable. Readers fetch
     * it at runtime, after the static block below has run.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_mode_done = 2131361792;
    public static final int abc_action_menu_overflow_description = 2131361795;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_search_hint = 2131361800;
    public static final int abc_searchview_description_clear = 2131361802;
    public static final int abc_searchview_description_query = 2131361801;
    public static final int abc_searchview_description_search = 2131361799;
    public static final int abc_searchview_description_submit = 2131361803;
    public static final int abc_searchview_description_voice = 2131361804;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = 2131361796;
    public static final int status_bar_notification_info_overflow;
    
    static {
        // Each blank final above must be assigned exactly once in this block, or the class will
        // not compile. The order of these assignments does not matter.
        abc_action_bar_up_description = 2131361794;
        abc_activity_chooser_view_see_all = 2131361806;
        abc_activitychooserview_choose_application = 2131361805;
        abc_shareactionprovider_share_with_application = 2131361807;
        abc_shareactionprovider_share_with = 2131361808;
        status_bar_notification_info_overflow = 2131361809;
    }
}
