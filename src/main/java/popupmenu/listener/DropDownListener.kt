package popupmenu.listener

/**
 * Listens to the popup window's anchor (MaterialPopupWindow.anchorListener); nothing calls it yet.
 */
interface DropDownListener
