/*
 * Two layer-list modes: Move reorders rows; AddDelete deletes rows by click.
 */
package app.track;

enum EditMode{
	Move,
	AddDelete
}
