// Stand-in for Realm's RealmObject: the base of the app's cached rows (no database behind it).
package io.realm;

public abstract class RealmObject {
}
