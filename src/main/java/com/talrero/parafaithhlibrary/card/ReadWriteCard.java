/*
 * Reads, charges and tops up a stored-value card whose blocks are encrypted with a per-card key.
 * That key is the configured key with its bytes 16 to 19 replaced by the card number. The full
 * constructor decrypts data block 4 and metadata block 5 into the balance, VIP and discount
 * fields. playGame uses those fields to charge a game, first from a prepaid game entitlement in
 * blocks 8 to 10 and otherwise from the four money balances, then writes the card and saves a
 * GamePlay record. loadValue adds bonus to the card and logs it locally; retrieveLoadBonus must
 * run before transmitTransmitLoadBonus, since it fills the fields that transmitLoadBonus sends and
 * marks.
 */
package com.talrero.parafaithhlibrary.card;

import android.content.Context;
import android.os.Build;

import cilico.tools.I2CTools;

import com.talrero.parafaithhlibrary.card.gameplay.GamePlay;
import com.talrero.parafaithhlibrary.card.loadvalue.LoadBonusDataSource;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.game.GameMachine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ReadWriteCard extends Card {
	
	/**
	 * Index in the decrypted metadata block of the byte that must equal 'L' for the card to be
	 * accepted.
	 */
	private static int AUTH_CODE = 3;
	private static int VERSION_NUMBER_POSITION = 0;
	private static int ISVIP_CUSTOMER_POSITION = 1;
	private static int IS_DISCOUNT_PRESENT_POSITION = 2;
	/**
	 * Offset of a four-byte little-endian discount, stored as percent times 100.
	 */
	private static int DISCOUNT_POSITION = 8;
	private static int MAX_DISCOUNT_ALLOWED = 50;
	
	/**
	 * Codes used in creditOrder and bonusOrder; each matches a case in the deduction switch of
	 * playGame.
	 */
	private static int CREDITS_BALANCE = 0;
	private static int BONUS_BALANCE = 1;
	private static int COURTESY_BALANCE = 2;
	private static int CREDITPLUS_BALANCE = 3;
	/**
	 * Byte offsets of the four little-endian 32-bit balances, in cents, inside the 16-byte data
	 * block 4.
	 */
	private static int CARD_BALANCE_POS = 0;
	private static int BONUS_BALANCE_POS = 4;
	private static int COURTESY_BALANCE_POS = 8;
	private static int CCPLUS_BALANCE_POS = 12;
	
	/**
	 * Entitlement priorities, where a lower value is more specific; playGame takes a new slot only
	 * when its value is below the best found so far.
	 */
	private static int GAMEBASED = 10;
	private static int GAMEPROFILEBASED = 20;
	private static int GENERICGAMESBASED = 30;
	
	
	/**
	 * Balances on the card are held in cents, so this limit is 5000.00.
	 */
	private static int MAX_BALANCE_ALLOWED = 500000; //In cents;
	private static int MIN_BALANCE_ALLOWED = 0;
	
	/**
	 * Game entitlements sit in 3 blocks from block 8, each block holding 4 slots of 4 bytes: type,
	 * id, and a 16-bit little-endian count.
	 */
	private static int NUMBER_OF_GAME_SECTORS = 1;
	private static int NUMBER_OF_GAME_BLOCKS = 3;
	private static int NUMBER_OF_BLOCKS_IN_SECTOR = 4;
	private static int GAMES_START_BLOCK = 8;
	private static int NUMBER_OF_GAMES_IN_BLOCK = 4;
	private static int BYTES_IN_BLOCK = 16;
	
	String key = "";
	private double discountPercent = 0; //In percentage
	/**
	 * Its bytes form the six-byte card password; the constructor overwrites the byte at index 5
	 * with customerCode.
	 */
	String passCode = "NOXM!1";
	byte[] passw;
	String user;
	
	/**
	 * Holds decrypted entitlement blocks; playGame fills rows 0 to 2 for the one configured
	 * sector.
	 */
	byte[][] gamesBlock = new byte[6][BYTES_IN_BLOCK];
	
	int totalGames = 0;
	
	private byte isDiscountPresent;
	
	/**
	 * Row id of the load-bonus record taken by retrieveLoadBonus, and -1 until one is found.
	 */
	long lbDBSaveId = -1;
	String loadBonusTime;
	int customerCode;
	
	/**
	 * Orders in which playGame drains balances: credits before bonus, or bonus before credits,
	 * with courtesy always first.
	 */
	private static int[] creditOrder = {COURTESY_BALANCE, CREDITPLUS_BALANCE, CREDITS_BALANCE, BONUS_BALANCE};
	private static int[] bonusOrder = {COURTESY_BALANCE, BONUS_BALANCE, CREDITPLUS_BALANCE, CREDITS_BALANCE };
	
	/**
	 * The key must already be saved in preferences; any failure to read it becomes a CardException
	 * asking for configuration.
	 */
	public ReadWriteCard(Context context) throws Card.CardException{
		PreferencesHandler preferencesHandler = new PreferencesHandler(context);
		try{
			key = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.MIFARE_CARD_KEY);
		}catch(Exception ex){throw new Card.CardException("Key not configured, please configure.");}
	}
	
	public ReadWriteCard(Context context, CardReaderWriter mifareCard, String cardNumber, int customerCode) throws Exception{
		this(context);
		this.cardNumber = cardNumber;
		// The number is parsed as 8 hex digits, giving the 4 bytes that are mixed into the key.
		if(this.cardNumber.length() != 8) throw new Card.CardException("Invalid card number, less than 8 characters. Please check..");
		// When Build.PRODUCT is "sdk", construction stops here, so no block is read, passw stays
		// null and the balances keep the values set by Card.
		if("sdk".equals(Build.PRODUCT)) return;
		this.passw = passCode.getBytes();
		// Only the low eight bits of customerCode are kept.
		this.passw[5] = (byte)customerCode;
		long cardNo = Long.parseLong(this.cardNumber, 16);
		try{
			byte[] dataBlock = mifareCard.readBlock(passw, (byte)4);
			byte[] metaDataBlock = mifareCard.readBlock(passw, (byte)5);
			status = "Issued Card";
			customerName = "";
			customerDOB = "";
			issueDate = "";
			time = "";
			games = "";
			deposit = "";
			tickets = "";
			loyaltyPoints = "";
			usedCredits = "";
			// The configured key must be at least 20 bytes long. For card "0A1B2C3D", bytes 16 to
			// 19 become 0x0A, 0x1B, 0x2C and 0x3D.
			byte[] keyFinal = key.getBytes();
			keyFinal[16] = (byte) (0x000000ff & ((cardNo & 0xFF000000) >> 24));
			keyFinal[17] = (byte) (0x000000ff & ((cardNo & 0x00FF0000) >> 16));
			keyFinal[18] = (byte) (0x000000ff & ((cardNo & 0x0000FF00) >> 8));
			keyFinal[19] = (byte) (0x000000ff & (cardNo & 0x000000FF));
			metaDataBlock = Utilities.decrypt(keyFinal, metaDataBlock);
			dataBlock = Utilities.decrypt(keyFinal, dataBlock);
			// The auth byte is checked after decryption, so a wrong key or customer code is
			// reported here as an invalid card.
			if(metaDataBlock[AUTH_CODE] != 'L') throw new Card.CardException("Invalid card, please check "+cardNumber + " " + cardNo + " Byte key: " + keyFinal);
			byte versionOfMifareCard = metaDataBlock[VERSION_NUMBER_POSITION];
			// Each balance is a little-endian int. Bytes 10 27 00 00 give 10000 cents, which is
			// stored below as "100.0".
			double byteCredit = ((int)(dataBlock[CARD_BALANCE_POS] & 0xFF)) + (int)((dataBlock[CARD_BALANCE_POS+1] & 0xFF) << 8) + (int)((dataBlock[CARD_BALANCE_POS+2] & 0xFF) << 16) + (int)((dataBlock[CARD_BALANCE_POS+3] & 0xFF) << 24);
			double byteBonus = ((int)(dataBlock[BONUS_BALANCE_POS] & 0xFF)) + (int)((dataBlock[BONUS_BALANCE_POS+1] & 0xFF) << 8) + (int)((dataBlock[BONUS_BALANCE_POS+2] & 0xFF) << 16) + (int)((dataBlock[BONUS_BALANCE_POS+3] & 0xFF) << 24);
			double byteCourtesy = ((int)(dataBlock[COURTESY_BALANCE_POS] & 0xFF)) + (int)((dataBlock[COURTESY_BALANCE_POS+1] & 0xFF) << 8) + (int)((dataBlock[COURTESY_BALANCE_POS+2] & 0xFF) << 16) + (int)((dataBlock[COURTESY_BALANCE_POS+3] & 0xFF) << 24);
			double byteCreditPlus = ((int)(dataBlock[CCPLUS_BALANCE_POS] & 0xFF)) + (int)((dataBlock[CCPLUS_BALANCE_POS+1] & 0xFF) << 8) + (int)((dataBlock[CCPLUS_BALANCE_POS+2] & 0xFF) << 16) + (int)((dataBlock[CCPLUS_BALANCE_POS+3] & 0xFF) << 24);
			// Only versions 1 and 2 carry bonus, courtesy and credit-plus balances; on any other
			// version they are read as zero.
			if(versionOfMifareCard !=1 && versionOfMifareCard != 2) {byteBonus = 0; byteCourtesy = 0; byteCreditPlus = 0;}
			this.credits = String.valueOf(byteCredit /100);
			this.bonus = String.valueOf(byteBonus/100);
			this.courtesy = String.valueOf(byteCourtesy/100);
			this.cardCreditPlus  = String.valueOf(byteCreditPlus/100);
			if(byteCredit > MAX_BALANCE_ALLOWED) throw new Card.CardException("Failure: Credits exceeds maximum balance, please check..");
			if(byteCredit < MIN_BALANCE_ALLOWED) throw new Card.CardException("Failure: Credits is below minimum balance, please check..");
			// Bonus, courtesy and credit-plus limits are checked only when the version is not 1.
			if(versionOfMifareCard !=1 && (byteBonus > MAX_BALANCE_ALLOWED || byteCourtesy > MAX_BALANCE_ALLOWED || byteCreditPlus > MAX_BALANCE_ALLOWED)) throw new Card.CardException("Failure: Bonus, courtesy or credit plus exceeds maximum balances, please check..");
			if(versionOfMifareCard !=1 && (byteBonus < MIN_BALANCE_ALLOWED || byteCourtesy < MIN_BALANCE_ALLOWED || byteCreditPlus < MIN_BALANCE_ALLOWED)) throw new Card.CardException("Failure: Bonus, courtesy and credit plus is below min balance, please check..");
			this.isVIPCustomer = metaDataBlock[ISVIP_CUSTOMER_POSITION];
			this.isDiscountPresent = metaDataBlock[IS_DISCOUNT_PRESENT_POSITION];
			this.discountPercent = 0;
			if(isDiscountPresent == 1){
				// A stored value of 1250 gives a discountPercent of 12.5.
				this.discountPercent = (metaDataBlock[DISCOUNT_POSITION] & 0xFF) + ((metaDataBlock[DISCOUNT_POSITION+1] & 0xFF)<<8) + ((metaDataBlock[DISCOUNT_POSITION+2] & 0xFF)<<16) + ((metaDataBlock[DISCOUNT_POSITION+3] & 0xFF)<<24);
				this.discountPercent = this.discountPercent/100;
			}
		}catch(Exception ex){
			throw ex;
		}
	}
	public GamePlay playGame(GameMachine game, CardReaderWriter mifareCard, Context context, String user) throws Card.CardException{
		GamePlay gameplay = null;
		double finalGamePrice = 0;
		long usedCreditTransactions = 0;
		long usedBonusTransactions = 0;
		long usedCourtesyTransactions = 0;
		long usedCCPlusTransactions = 0;
		long usedGameTransactions = 0;
		long remGames = 0;
		String statusOfGP = "";
		try{
			long cardNo = Long.parseLong(super.cardNumber, 16);
			byte[] keyFinal = key.getBytes();
			keyFinal[16] = (byte) (0x000000ff & ((cardNo & 0xFF000000) >> 24));
			keyFinal[17] = (byte) (0x000000ff & ((cardNo & 0x00FF0000) >> 16));
			keyFinal[18] = (byte) (0x000000ff & ((cardNo & 0x0000FF00) >> 8));
			keyFinal[19] = (byte) (0x000000ff & (cardNo & 0x000000FF));
			finalGamePrice = game.getNormalPrice();
			// A VIP price replaces the normal price before any discount is applied.
			if(this.isVIPCustomer ==1) finalGamePrice = game.getVipPrice();
			// The discount applies only when it is present and under 50 percent. Otherwise
			// discountPercent is cleared so the GamePlay record shows no discount. For a price of
			// 2.00 with 12.5 percent off, 2.00 * 0.875 gives 1.75.
			if(isDiscountPresent ==1 && discountPercent < MAX_DISCOUNT_ALLOWED) finalGamePrice = finalGamePrice * (((float)100 - discountPercent)/100);
			else discountPercent = 0;
			// The price is rounded to whole cents, so 1.75 gives 175; all deductions below work in
			// cents.
			long gamePrice = Math.round(finalGamePrice * 100);
			boolean isGamesBased = game.isGamesAllowed();
			if(isGamesBased){
				try{
					for(int j = 0; j < NUMBER_OF_GAME_SECTORS; j++){
						for(int i = 0; i < NUMBER_OF_GAME_BLOCKS; i++){
							// Each successful read adds 4 slots to totalGames. If a read throws,
							// the empty catch ends the loop, so only the blocks read before it are
							// searched.
							gamesBlock[j*3+i] = mifareCard.readBlock(passw, (byte)(GAMES_START_BLOCK+(NUMBER_OF_BLOCKS_IN_SECTOR*j)+i));
							totalGames+=NUMBER_OF_GAMES_IN_BLOCK;
							gamesBlock[j*3+i] = Utilities.decrypt(keyFinal, gamesBlock[j*3+i]);
						}
					}
				}catch(Exception ex){
				}
				if(totalGames > 0){
					int counterOfEntitlement = 0;
					int validEntitlementType = 0xff;
					int typeOfGameEntitlement = 0;
					int balanceRemainingGames = 0;
					int balanceGamesLocal = 0;
					int typeOfEntitlement = 0;
					int entitlementId = 0;
					int blockInBlockArray = 0;
					byte gameId = game.getGameId();
					byte gameProfileId = game.getGameProfileId();
					// Pick the most specific entitlement: game, then game profile, then generic
					for(int i = 0; i < totalGames; i=i+1){
						blockInBlockArray = (int)(i/NUMBER_OF_GAMES_IN_BLOCK);
						// Slot i sits in row i/4 at byte (4*i)%16. For i = 5 that is row 1: type
						// at byte 4, id at 5 and count at bytes 6 and 7.
						typeOfEntitlement = gamesBlock[blockInBlockArray][NUMBER_OF_GAMES_IN_BLOCK*i%BYTES_IN_BLOCK];
						// A type byte whose high nibble is zero marks an empty slot; the low
						// nibble gives 0 for game, 1 for game profile and 2 for generic.
						if((typeOfEntitlement & 0xf0) == 0) continue;
						typeOfGameEntitlement = (typeOfEntitlement & 0x0f);
						entitlementId = gamesBlock[blockInBlockArray][((NUMBER_OF_GAMES_IN_BLOCK*i)%BYTES_IN_BLOCK+1)];
						balanceGamesLocal = (gamesBlock[blockInBlockArray][((NUMBER_OF_GAMES_IN_BLOCK*i)%BYTES_IN_BLOCK+2)]&0xFF) + ((gamesBlock[blockInBlockArray][((i*4)%BYTES_IN_BLOCK +3)]&0xFF)<<8);
						// Builds a trace of each slot read; it is stored on the GamePlay and added
						// to any error message.
						statusOfGP += " Fetch Entitle " +  String.valueOf(typeOfGameEntitlement) + String.valueOf(entitlementId) +  String.valueOf(balanceGamesLocal) + " " + gamesBlock[blockInBlockArray][((NUMBER_OF_GAMES_IN_BLOCK*i)%BYTES_IN_BLOCK+2)] + " " +(gamesBlock[blockInBlockArray][((i*4)%BYTES_IN_BLOCK +3)]<<8) ;
						if(balanceGamesLocal > 0){
							switch(typeOfGameEntitlement){
							case 0://Game Based
								if(GAMEBASED >= validEntitlementType || entitlementId != gameId) break;
								validEntitlementType = GAMEBASED;
								counterOfEntitlement = i;
								balanceRemainingGames = balanceGamesLocal;
								break;
							case 1://Game Profile based
								if(GAMEPROFILEBASED >= validEntitlementType || entitlementId != gameProfileId) break;
								validEntitlementType = GAMEPROFILEBASED;
								counterOfEntitlement = i;
								balanceRemainingGames = balanceGamesLocal;
								break;
							case 2://Generic Based
								// A generic slot must carry id byte 0xFF, which reads as -1
								// because the byte is sign-extended.
								if(GENERICGAMESBASED >= validEntitlementType || entitlementId != -1) break;
								validEntitlementType = GENERICGAMESBASED;
								counterOfEntitlement = i;
								balanceRemainingGames = balanceGamesLocal;
								break;
							}
						}
					}
					// 0xff is the starting value, so any other value means a slot with a positive
					// count matched.
					if(validEntitlementType != 0xff){
						blockInBlockArray = (int)counterOfEntitlement/4;
						// An index past 2 moves up by one, so the write address
						// GAMES_START_BLOCK+index skips the fourth block of the sector.
						if(blockInBlockArray > 2) blockInBlockArray++;
						// Writes the count less one back as 16 bits, low byte first; for a count
						// of 3 the bytes become 02 00.
						gamesBlock[blockInBlockArray][NUMBER_OF_GAMES_IN_BLOCK*counterOfEntitlement%BYTES_IN_BLOCK+2] = (byte) (balanceRemainingGames-1&0xFF);
						gamesBlock[blockInBlockArray][NUMBER_OF_GAMES_IN_BLOCK*counterOfEntitlement%BYTES_IN_BLOCK+3] = (byte) ((balanceRemainingGames-1>>8)&0xFF);
						// Only the row holding the chosen slot is encrypted and written; a write
						// failure throws before any count is recorded.
						byte[] encryptedBytes = Utilities.encrypt(keyFinal, gamesBlock[blockInBlockArray]);
						try{
							mifareCard.writeBlock(encryptedBytes, passw, (byte)(GAMES_START_BLOCK+blockInBlockArray));
						}catch(Exception ex){
							throw new Card.CardException("Failure: Balance not updated, please retry");
						}
						usedGameTransactions++;
						balanceRemainingGames = balanceRemainingGames - 1;
						remGames=balanceRemainingGames;
						this.games = String.valueOf(balanceRemainingGames);
					}
				}
			}
			// Money is charged only when no entitlement was used: the game is not games-based, no
			// slot matched, or the slot reads failed.
			if(usedGameTransactions == 0){
				int[] order;
				if(game.isCreditBeforeBonus()) order = creditOrder;
				else order = bonusOrder;
				// Balances are drained in order until the price is covered. A type the game does
				// not allow is skipped. For 175 cents against 50 courtesy and 200 credits,
				// courtesy drops to 0, 125 comes from credits, and 0.75 credits remain.
				for(int i = 0; i < 4 && gamePrice > 0; i = i + 1){
					switch(order[i]){
					case 0://Credits
						if(!game.isCreditAllowed()) break;
						long creditValueLong = (long)(super.getCreditValue()*100);
						if(gamePrice > creditValueLong){
							gamePrice = gamePrice - creditValueLong;
							usedCreditTransactions = creditValueLong;
							super.setCredits(0);
						}else{
							usedCreditTransactions = gamePrice;
							super.setCredits((creditValueLong-gamePrice)/100.0);
							gamePrice = 0;
						}
						break;
					case 1://Bonus
						if(!game.isBonusAllowed()) break;
						long bonusValueLong = (long) (super.getBonusValue()*100);
						if(gamePrice > bonusValueLong){
							gamePrice = gamePrice - bonusValueLong;
							usedBonusTransactions = bonusValueLong;
							super.setBonus(0);
						}else{
							usedBonusTransactions = gamePrice;
							super.setBonus((bonusValueLong-gamePrice)/100.0);
							gamePrice = 0;
						}
						break;
					case 2://Courtesy
						if(!game.isCourtesyAllowed()) break;
						long courtValueLong = (long)(super.getCourtesyValue()*100);
						if(gamePrice > courtValueLong){
							gamePrice = gamePrice - courtValueLong;
							usedCourtesyTransactions = courtValueLong;
							super.setCourtesy(0);
						}else{
							usedCourtesyTransactions = gamePrice;
							super.setCourtesy((courtValueLong-gamePrice)/100.0);
							gamePrice = 0;
						}
						break;
					case 3://Credit plus
						if(!game.isCreditPlusAllowed()) break;
						long ccPlusValueLong = (long)(super.getCreditPlusValue()*100);
						if(gamePrice > ccPlusValueLong){
							gamePrice = gamePrice - ccPlusValueLong;
							usedCCPlusTransactions = ccPlusValueLong;
							super.setCreditPlus(0);
						}else{
							usedCCPlusTransactions = gamePrice;
							super.setCreditPlus((ccPlusValueLong-gamePrice)/100.0);
							gamePrice = 0;
						}
						break;
					}
				}
				// Money still owed means the allowed balances fell short; the exception is thrown
				// before block 4 is written, so the card keeps its old balances.
				if(gamePrice != 0){
					throw new Card.CardException("Failure: Low Balance, please check");
				}
				// Rebuilds block 4 in the same little-endian cent layout the constructor reads.
				// Metadata block 5 is not rewritten.
				byte dataBuffer[] = new byte[16];
				for(int i = 0; i < 4; i++){
					dataBuffer[CARD_BALANCE_POS + i] = (byte)((long)(super.getCreditValue()*100) >>(i*8) & 0xFFL);;
					dataBuffer[BONUS_BALANCE_POS + i] = (byte)((long)(super.getBonusValue()*100) >>(i*8) & 0xFFL);;
					dataBuffer[COURTESY_BALANCE_POS + i] =  (byte)((long)(super.getCourtesyValue()*100) >>(i*8) & 0xFFL);;
					dataBuffer[CCPLUS_BALANCE_POS +i] = (byte)((long)(super.getCreditPlusValue()*100) >>(i*8) & 0xFFL);;
				}
				byte[] encryptedBytes;
				try{
				   encryptedBytes = Utilities.encrypt(keyFinal, dataBuffer);
				}catch(Exception ex){
					throw new Card.CardException(ex.getMessage());
				}
				try{
				   mifareCard.writeBlock(encryptedBytes, passw, (byte)4);
				}catch(Exception ex){
					throw new Card.CardException("Failure: Balance not updated, please retry "+ex.getMessage());
				}
			}
			try{
				Date currentDate = new Date();
				String dateString;
				SimpleDateFormat simplifiedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateString = simplifiedFormat.format(currentDate).toString();
				try{
					// Money amounts and the discount are passed in cents. The total balance casts
					// each balance to long before adding, so 0.75 + 1.50 gives 0 + 1 = 1.
					gameplay = new GamePlay(game.getMachineId(), dateString, cardNumber,(long)(100*finalGamePrice), usedCreditTransactions, usedBonusTransactions, usedCourtesyTransactions, usedCCPlusTransactions, usedGameTransactions, (long)(discountPercent*100),(long)super.getCreditValue()+(long)super.getBonusValue()+(long)super.getCourtesyValue()+(long)super.getCreditPlusValue(), remGames);
					gameplay.setStatus(statusOfGP);
					// The card has already been written by now, so a save failure here leaves the
					// card charged with no stored GamePlay.
					gameplay.save(context, user);
				}catch(Exception ex){
					throw new Card.CardException("Game play save failed. " + ex.getMessage());
				}
			}catch(Exception ex){
				throw ex;
			}
		}catch(Exception ex){
			// Every failure is rethrown as a CardException with the entitlement trace appended.
			throw new Card.CardException(ex.getMessage() + " " + statusOfGP);
		}
		return gameplay;
	}
	public void loadValue(Context context, String ipAddress, String portNumber, String loginId, String macAddress, String type, String value) throws Card.CardException{
		try{
			// The bonus is added to the in-memory balance first; block 4 is then rebuilt from all
			// four balances in cents.
			addBonus(Double.valueOf(value));
			long cardNo = Long.parseLong(super.cardNumber, 16);
			byte[] keyFinal = key.getBytes();
			keyFinal[16] = (byte) (0x000000ff & ((cardNo & 0xFF000000) >> 24));
			keyFinal[17] = (byte) (0x000000ff & ((cardNo & 0x00FF0000) >> 16));
			keyFinal[18] = (byte) (0x000000ff & ((cardNo & 0x0000FF00) >> 8));
			keyFinal[19] = (byte) (0x000000ff & (cardNo & 0x000000FF));
			byte[] dataBuffer = new byte[16];
			for(int i = 0; i < 4; i++){
				dataBuffer[CARD_BALANCE_POS + i] = (byte)((long)(super.getCreditValue()*100) >>(i*8) & 0xFFL);;
				dataBuffer[BONUS_BALANCE_POS + i] = (byte)((long)(super.getBonusValue()*100) >>(i*8) & 0xFFL);;
				dataBuffer[COURTESY_BALANCE_POS + i] =  (byte)((long)(super.getCourtesyValue()*100) >>(i*8) & 0xFFL);;
				dataBuffer[CCPLUS_BALANCE_POS +i] = (byte)((long)(super.getCreditPlusValue()*100) >>(i*8) & 0xFFL);;
			}
			try{
			   dataBuffer = Utilities.encrypt(keyFinal, dataBuffer);
			   // A nonzero result from the I2C write means the block was not stored.
			   int result = I2CTools.WriteBlock(dataBuffer, passw, (byte)0x60, (byte)4);
			   if(result!=0) throw new Card.CardException("Failure: Bonus not updated, please retry");
			}catch(Exception ex){
				throw new Card.CardException(ex.getMessage());
			}
		}catch(Exception ex){
			throw new Card.CardException(ex.getMessage());
		}
		Date currentDate = new Date();
		String dateString;
		SimpleDateFormat simplifiedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateString = simplifiedFormat.format(currentDate).toString();
		try{
			// The top-up is logged locally only after the card write succeeds, so a failed write
			// leaves no record to transmit.
			LoadBonusDataSource loadBonusDataSoure = new LoadBonusDataSource(context);
			loadBonusDataSoure.open();
			loadBonusDataSoure.createLoadBonus(cardNumber, value, loginId, dateString);
			loadBonusDataSoure.close();
		}catch(Exception ex){
			throw new Card.CardException("Load bonus save failed.  Pls contact admin.." +ex.getMessage());
		}
	}
	/**
	 * Loads the next untransmitted record after lbIdLast into cardNumber, bonus, user and
	 * loadBonusTime. If there is none, it returns lbDBSaveId unchanged, which is -1 on a new
	 * object.
	 */
	public long retrieveLoadBonus(Context context, long lbIdLast) throws Card.CardException{
	    LoadBonusDataSource lbDataSoure = new LoadBonusDataSource(context);
	    lbDataSoure.open();
	    HashMap<String, String> retrieveData = lbDataSoure.getLoadBonusToBeTransmitted(lbIdLast);
	    if(retrieveData.size()>0){
	    	try{
	    		lbDBSaveId = Long.parseLong(retrieveData.get("_id"));
	    	}catch(Exception ex){lbDBSaveId = -1; lbDataSoure.close(); throw new Card.CardException(ex.getMessage());}
	    	cardNumber = retrieveData.get("CardNumber");
	    	bonus = retrieveData.get("BonusAmount");
	    	user = retrieveData.get("UpdatedBy");
	    	loadBonusTime = retrieveData.get("UpdatedTime");
	    }
	    lbDataSoure.close();
		return lbDBSaveId;
	}
	/**
	 * Sends the record loaded by retrieveLoadBonus to the server, then marks that row as
	 * transmitted.
	 */
	public void transmitLoadBonus(Context context, Server serverDetails, String macId, int taskId) throws Card.CardException{
		try{
			super.loadValue(context, serverDetails, this.user, macId, "BONUS", bonus);
			LoadBonusDataSource lbDataSoure = new LoadBonusDataSource(context);
			lbDataSoure.open(); 
			int checkFlag = lbDataSoure.SetLoadBonusTransmitted(lbDBSaveId);
			lbDataSoure.close();
			// The mark must affect exactly one row; any other count is treated as a failure.
			if(checkFlag != 1) throw new Card.CardException("Exception in updating the load bonus record in the DB as transmitted");
		}catch(Exception ex){
			// Any failure, including the count check above, records a retry attempt on the same
			// row before rethrowing.
			LoadBonusDataSource lbDataSoure = new LoadBonusDataSource(context);
			lbDataSoure.open(); 
			lbDataSoure.SetRetryAttempts(lbDBSaveId);
			lbDataSoure.close();
			throw new Card.CardException(ex.getMessage());
    	} 
	}	
}
