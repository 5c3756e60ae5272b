/*
 * Selects which conflict or handback sentence buildMessage assembles for a task.
 */
package app.lordevik;

enum MergeMessage {
	HandingBackBegin, HandingBackEnd, TakingAndGivingBack, TakingBack, TakingAndGivingToOther
}
