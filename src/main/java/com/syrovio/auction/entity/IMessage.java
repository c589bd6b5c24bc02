/*
 * An empty interface with no constants or methods to implement.
 */
package com.syrovio.auction.entity;

public interface IMessage {
}
