/*
 * Integer view resource ids kept as plain constants that dialogs pass to findViewById on inflated
 * layouts. Each value must equal the id the app's resource table assigns to the view of that name.
 * findViewById returns null when an id is absent from the inflated layout. The dialogs use the
 * result at once, so a wrong value fails with a NullPointerException when the view is set up. The
 * dialogs also cast each result to a specific view class, so an id that resolves to a view of
 * another type throws ClassCastException. Only three constants are looked up in the dialogs here.
 * The others mirror ids defined for action bar, menu and search layouts.
 */
package org.renvaren.app.android.common;

public final class ViewIds{
	
    public final static int action_bar = 2131230769;
    public final static int action_bar_activity_content = 2131230720;
    public final static int action_bar_container = 2131230768;
    public final static int action_bar_root = 2131230764;
    public final static int action_bar_spinner = 2131230721;
    public final static int action_bar_subtitle = 2131230751;
    public final static int action_bar_title = 2131230750;
    public final static int action_context_bar = 2131230770;
    public final static int action_menu_divider = 2131230722;
    public final static int action_menu_presenter = 2131230723;
    public final static int action_mode_bar = 2131230766;
    public final static int action_mode_bar_stub = 2131230765;
    public final static int action_mode_close_button = 2131230752;
    public final static int activity_chooser_view_content = 2131230753;
    public final static int always = 2131230742;
    public final static int beginning = 2131230739;
    /**
     * Looked up in the about layout and cast to TextView, which AboutDialog styles as its close
     * button.
     */
    public final static int btnOK = 2131230793;
    public final static int checkbox = 2131230761;
    public final static int collapseActionView = 2131230743;
    public final static int decor_content_parent = 2131230767;
    public final static int default_activity_button = 2131230756;
    public final static int dialog = 2131230747;
    public final static int disableHome = 2131230732;
    public final static int dropdown = 2131230748;
    public final static int edit_query = 2131230771;
    public final static int end = 2131230740;
    public final static int expand_activities_button = 2131230754;
    public final static int expanded_menu = 2131230760;
    public final static int home = 2131230724;
    public final static int homeAsUp = 2131230733;
    public final static int icon = 2131230758;
    public final static int ifRoom = 2131230744;
    public final static int image = 2131230755;
    /**
     * Looked up in the image viewer layout and cast to TouchImageView.
     */
    public final static int imgView = 2131230794;
    public final static int insideView = 2131230790;
    public final static int listMode = 2131230729;
    public final static int list_item = 2131230757;
    public final static int middle = 2131230741;
    public final static int never = 2131230745;
    public final static int none = 2131230734;
    public final static int normal = 2131230730;
    public final static int progress_circular = 2131230725;
    public final static int progress_horizontal = 2131230726;
    public final static int radio = 2131230763;
    public final static int search_badge = 2131230773;
    public final static int search_bar = 2131230772;
    public final static int search_button = 2131230774;
    public final static int search_close_btn = 2131230779;
    public final static int search_edit_frame = 2131230775;
    public final static int search_go_btn = 2131230781;
    public final static int search_mag_icon = 2131230776;
    public final static int search_plate = 2131230777;
    public final static int search_src_text = 2131230778;
    public final static int search_voice_btn = 2131230782;
    public final static int shortcut = 2131230762;
    public final static int showCustom = 2131230735;
    public final static int showHome = 2131230736;
    public final static int showTitle = 2131230737;
    public final static int split_action_bar = 2131230727;
    public final static int submit_area = 2131230780;
    public final static int tabMode = 2131230731;
    public final static int title = 2131230759;
    public final static int up = 2131230728;
    public final static int useLogo = 2131230738;
    public final static int viewLine = 2131230792;
    /**
     * Looked up in the about layout and cast to CustomisedWebView.
     */
    public final static int webView = 2131230791;
    public final static int withText = 2131230746;
    public final static int wrap_content = 2131230749;
	
}
