/*
 * An empty event, so posting it is the whole signal.
 */
package com.teltezo.yydc.event;

public class UserDeleteEvent {
}
