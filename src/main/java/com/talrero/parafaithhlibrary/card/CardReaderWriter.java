/*
 * Adds keyed block reads and writes by block number to the base card reader's search behaviour.
 */
package com.talrero.parafaithhlibrary.card;

public abstract class CardReaderWriter extends CardReader {
	public abstract void writeBlock(byte[] blockToWrite, byte[] passWord, byte blockNumber) throws InvalidCardReaderRequestException;
	public abstract byte[] readBlock(byte[] passWord, byte blockNumber) throws InvalidCardReaderRequestException;
}
