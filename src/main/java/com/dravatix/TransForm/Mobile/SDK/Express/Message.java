package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
Message

Message Attributes
 xmlns

Message Parts
  Application
  Credentials
  Transaction
  Terminal
  Card
  PaymentAccount
  PaymentAccountParameters
  Address 
  Parameters 
  Batch 
  TransactionSetup 
  ExtendedParameters
  Paging
  Response*/

/**
 * The Java representation of the Message Xml
 *
 */
@Root (strict=false)
public class Message
{
  // Every part is optional and defaults to null. The same class models any request or response,
  // and an absent element deserializes as null.
  @Element (name = "Application",   required = false)
  private Application Application                                   = null;
  
  @Element (name = "Credentials",   required = false)
  private Credentials Credentials                                   = null;
  
  @Element (name = "Transaction",   required = false)
  private Transaction Transaction                                   = null;
  
  @Element (name = "Terminal",      required = false)
  private Terminal Terminal                                         = null;
  
  @Element (name = "Card",          required = false)
  private Card Card                                                 = null;
  
  @Element (name = "PaymentAccount",  required = false)
  private PaymentAccount PaymentAccount                             = null;
  
  @Element (name = "PaymentAccountParameters",  required = false)
  private PaymentAccountParameters PaymentAccountParameters         = null;
  
  @Element (name = "Address",       required = false)
  private Address Address                                           = null;

  @Element (name = "Parameters",    required = false)
  private Parameters Parameters                                     = null;

  @Element (name = "Batch",         required = false)
  private Batch Batch                                               = null;
  
  @Element (name = "TransactionSetup",      required = false)
  private TransactionSetup TransactionSetup                         = null;
 
  @Element (name = "ExtendedParameters",    required = false)
  private ExtendedParameters ExtendedParameters                     = null;
  
  @Element (name = "Paging",                required = false)
  private Paging Paging                                             = null;
  
  // Response is set only within the package (see setResponse), so callers can read it but not
  // replace it.
  @Element (name = "Response",              required = false)
  private Response Response                                             = null;
  
  /**
   * Gets the Application of this <code>Message</code> entity. Returns the Application of this <code>Message</code> entity.
   * @return the Application of this <code>Message</code> entity
   */
  public Application getApplication()                               { return Application; }
  /**
   * Sets the Application of this <code>Message</code> entity.
   * @param Application
   */
  public void setApplication(Application Application)
  {
    this.Application                = Application;
  }
  
  /**
   * Gets the Credentials of this <code>Message</code> entity. Returns the Credentials of this <code>Message</code> entity.
   * @return the Credentials of this <code>Message</code> entity
   */
  public Credentials getCredentials()                               { return Credentials; }
  /**
   * Sets the Credentials of this <code>Message</code> entity.
   * @param Credentials
   */
  public void setCredentials(Credentials Credentials)
  {
    this.Credentials                = Credentials;
  }

  /**
   * Gets the Transaction of this <code>Message</code> entity. Returns the Transaction of this <code>Message</code> entity.
   * @return the Transaction of this <code>Message</code> entity
   */
  public Transaction getTransaction()                               { return Transaction; }
  /**
   * Sets the Transaction of this <code>Message</code> entity.
   * @param Transaction
   */
  public void setTransaction(Transaction Transaction)
  {
    this.Transaction                = Transaction;
  }

  /**
   * Gets the Terminal of this <code>Message</code> entity. Returns the Terminal of this <code>Message</code> entity.
   * @return the Terminal of this <code>Message</code> entity
   */
  public Terminal getTerminal()                                     { return Terminal; }
  /**
   * Sets the Terminal of this <code>Message</code> entity.
   * @param Terminal
   */
  public void setTerminal(Terminal Terminal)
  {
    this.Terminal                   = Terminal;
  }

  /**
   * Gets the Card of this <code>Message</code> entity. Returns the Card of this <code>Message</code> entity.
   * @return the Card of this <code>Message</code> entity
   */
  public Card getCard()                                             { return Card; }
  /**
   * Sets the Card of this <code>Message</code> entity.
   * @param Card
   */
  public void setCard(Card Card)
  {
    this.Card                       = Card;
  }

  /**
   * Gets the PaymentAccount of this <code>Message</code> entity. Returns the PaymentAccount of this <code>Message</code> entity.
   * @return the PaymentAccount of this <code>Message</code> entity
   */
  public PaymentAccount getPaymentAccount()                         { return PaymentAccount; }
  /**
   * Sets the PaymentAccount of this <code>Message</code> entity.
   * @param PaymentAccount
   */
  public void setPaymentAccount(PaymentAccount PaymentAccount)
  {
    this.PaymentAccount             = PaymentAccount;
  }

  /**
   * Gets the PaymentAccountParameters of this <code>Message</code> entity. Returns the PaymentAccountParameters of this <code>Message</code> entity.
   * @return the PaymentAccountParameters of this <code>Message</code> entity
   */
  public PaymentAccountParameters getPaymentAccountParameters()     { return PaymentAccountParameters; }
  /**
   * Sets the PaymentAccountParameters of this <code>Message</code> entity.
   * @param PaymentAccountParameters
   */
  public void setPaymentAccountParameters(PaymentAccountParameters PaymentAccountParameters)
  {
    this.PaymentAccountParameters   = PaymentAccountParameters;
  }

  /**
   * Gets the Address of this <code>Message</code> entity. Returns the Address of this <code>Message</code> entity.
   * @return the Address of this <code>Message</code> entity
   */
  public Address getAddress()                                       { return Address; }
  /**
   * Sets the Address of this <code>Message</code> entity.
   * @param Address
   */
  public void setAddress(Address Address)
  {
    this.Address                    = Address;
  }

  /**
   * Gets the Parameters of this <code>Message</code> entity. Returns the Parameters of this <code>Message</code> entity.
   * @return the Parameters of this <code>Message</code> entity
   */
  public Parameters getParameters()                                 { return Parameters; }
  /**
   * Sets the Parameters of this <code>Message</code> entity.
   * @param Parameters
   */
  public void setParameters(Parameters Parameters)
  {
    this.Parameters                 = Parameters;
  }

  /**
   * Gets the Batch of this <code>Message</code> entity. Returns the Batch of this <code>Message</code> entity.
   * @return the Batch of this <code>Message</code> entity
   */
  public Batch getBatch()                                           { return Batch; }
  /**
   * Sets the Batch of this <code>Message</code> entity.
   * @param Batch
   */
  public void setBatch(Batch Batch)
  {
    this.Batch                      = Batch;
  }

  /**
   * Gets the TransactionSetup of this <code>Message</code> entity. Returns the TransactionSetup of this <code>Message</code> entity.
   * @return the TransactionSetup of this <code>Message</code> entity
   */
  public TransactionSetup getTransactionSetup()                     { return TransactionSetup; }
  /**
   * Sets the TransactionSetup of this <code>Message</code> entity.
   * @param TransactionSetup
   */
  public void setTransactionSetup(TransactionSetup TransactionSetup)
  {
    this.TransactionSetup           = TransactionSetup;
  }

  /**
   * Gets the ExtendedParameters of this <code>Message</code> entity. Returns the ExtendedParameters of this <code>Message</code> entity.
   * @return the ExtendedParameters of this <code>Message</code> entity
   */
  public ExtendedParameters getExtendedParameters()                 { return ExtendedParameters; }
  /**
   * Sets the ExtendedParameters of this <code>Message</code> entity.
   * @param ExtendedParameters
   */
  public void setExtendedParameters(ExtendedParameters ExtendedParameters)
  {
    this.ExtendedParameters         = ExtendedParameters;
  }
  
  /**
   * Gets the Paging of this <code>Message</code> entity. Returns the Paging of this <code>Message</code> entity.
   * @return the Paging of this <code>Message</code> entity
   */
  public Paging getPaging()                                         { return Paging; }
  /**
   * Sets the Paging of this <code>Message</code> entity.
   * @param Paging
   */
  public void setPaging(Paging Paging)
  {
    this.Paging                     = Paging;
  }
  
  /**
   * Gets the Response of this <code>Message</code> entity. Returns the Response of this <code>Message</code> entity.
   * @return the Response of this <code>Message</code> entity
   */
  public Response getResponse()                                     { return Response; }
  /**
   * Sets the Response of this <code>Message</code> entity.
   * @param Response
   */
  void setResponse(Response Response)
  {
    this.Response                    = Response;
  }
  
  // Carries the namespace declaration as a plain attribute. It is optional, so messages without it
  // still deserialize, and clone() copies it along with the elements.
  @Attribute (name="xmlns", required=false)
  String xmlns;
  
  

  // The XML deserializer and clone() both need this no-argument constructor, so it must stay even
  // though it does nothing.
  public Message()
  {
  }

  /**
   * Responsible for constructing a new instance of the <code>Message</code> class.
   * @param Credentials   a reference to the <code>Credentials</code> instance
   * @param Application   a reference to the <code>Application</code> instance
   */
  public Message(Credentials Credentials, Application Application)
  {
    // Chains to the no-argument constructor so field initializers run first, then sets the two
    // parts that every request carries.
    this();
    this.Credentials                    = Credentials;
    this.Application                    = Application;
  }
  
  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    try
    {
      // clone(getClass()) builds an instance of the runtime subclass, so a copy of a
      // PaymentAccountCreateMessage is still a PaymentAccountCreateMessage and keeps that class's
      // XML root name.
      return clone(getClass());
    }
    catch (InstantiationException | IllegalAccessException ex)
    {
      // If the subclass cannot be instantiated reflectively, for example because it lacks an
      // accessible no-argument constructor, clone() returns null instead of throwing, so callers
      // must check the result.
      return null;
    }
  }

  // Copies every mapped field into a fresh instance of the given type. The new Message holds the
  // same child objects as this one, so changing a Transaction or Card through the copy also
  // changes the source.
  Message clone(Class<?> type) throws CloneNotSupportedException, InstantiationException, IllegalAccessException
  {
    // The target type must be Message or a subclass; otherwise the cast below would fail, so the
    // mismatch is reported as CloneNotSupportedException.
    if(!Message.class.isAssignableFrom(type))
      throw new CloneNotSupportedException();

    // Class.newInstance needs a no-argument constructor. Every shown subclass declares one for
    // this call and for the XML deserializer.
    Message ret = (Message)type.newInstance();

    // When a field is added to Message it must also be copied here, or clones will silently drop
    // it.
    ret.xmlns                           = xmlns;
    ret.Application                     = Application;
    ret.Credentials                     = Credentials;
    ret.Transaction                     = Transaction;
    ret.Terminal                        = Terminal;
    ret.Card                            = Card;
    ret.PaymentAccount                  = PaymentAccount; 
    ret.PaymentAccountParameters        = PaymentAccountParameters;
    ret.Address                         = Address;
    ret.Parameters                      = Parameters;
    ret.Batch                           = Batch;
    ret.TransactionSetup                = TransactionSetup;
    ret.ExtendedParameters              = ExtendedParameters;
    ret.Paging                          = Paging;
    ret.Response                        = Response;

    return ret;
  }   
}
