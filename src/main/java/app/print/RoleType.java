/*
 * Report roles: Director, Performer and Undefined. ItemTableModel compares only against Director.
 */
package app.print;

enum RoleType {
    Director, Performer, Undefined
}
