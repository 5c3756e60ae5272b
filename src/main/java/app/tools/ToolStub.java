/*
 * Declares an empty package-private class with no members or behaviour.
 */
package app.tools;

class ToolStub {
}
