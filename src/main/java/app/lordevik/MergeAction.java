/*
 * Decision per task: skip it, merge it, or merge and start or end a handback.
 */
package app.lordevik;

enum MergeAction {
	NoAction, Merge, MergeAndHandbackBegin, MergeAndHandbackEnd;
}
