/*
 * Integer layout resource ids kept as plain constants instead of references to a generated R
 * class. AboutDialog inflates dialog_about and ImageViewerDialog inflates dialog_image_viewer from
 * here. Each value must equal the id that the app's resource table assigns to that layout. A
 * mismatch makes LayoutInflater.inflate throw Resources.NotFoundException, or inflate a different
 * layout.
 */
package org.renvaren.app.android.common;

public final class LayoutIds{
		public final static int abc_action_bar_title_item  = 2130903040;
		public final static int abc_action_bar_up_container  = 2130903041;
		public final static int abc_action_bar_view_list_nav_layout  = 2130903042;
		public final static int abc_action_menu_item_layout  = 2130903043;
		public final static int abc_action_menu_layout  = 2130903044;
		public final static int abc_action_mode_bar  = 2130903045;
		public final static int abc_action_mode_close_item_material  = 2130903046;
		public final static int abc_activity_chooser_view  = 2130903047;
		public final static int abc_activity_chooser_view_include  = 2130903048;
		public final static int abc_activity_chooser_view_list_item  = 2130903049;
		public final static int abc_expanded_menu_layout  = 2130903050;
		public final static int abc_list_menu_item_checkbox  = 2130903051;
		public final static int abc_list_menu_item_icon  = 2130903052;
		public final static int abc_list_menu_item_layout  = 2130903053;
		public final static int abc_list_menu_item_radio  = 2130903054;
		public final static int abc_popup_menu_item_layout  = 2130903055;
		public final static int abc_screen_content_include  = 2130903056;
		public final static int abc_screen_simple  = 2130903057;
		public final static int abc_screen_simple_overlay_action_mode  = 2130903058;
		public final static int abc_screen_toolbar  = 2130903059;
		public final static int abc_search_dropdown_item_icons_2line  = 2130903060;
		public final static int abc_search_view  = 2130903061;
		public final static int abc_simple_dropdown_hint = 2130903062;
		/**
		 * Inflated by AboutDialog.onCreateView. The layout must contain the webView and btnOK
		 * views.
		 */
		public final static int dialog_about = 2130903069;
		/**
		 * Inflated by ImageViewerDialog.onCreateView. The layout must contain the imgView view.
		 */
		public final static int dialog_image_viewer = 2130903071;
		public final static int support_simple_spinner_dropdown_item = 2130903081;
	
}
