/*
 * The three kinds of change a DataOperation can carry: insert, update or delete.
 */
package com.jaltelio.QDReader.DataAccess;

public enum OperationType {
	Insert, Update, Delete
}
