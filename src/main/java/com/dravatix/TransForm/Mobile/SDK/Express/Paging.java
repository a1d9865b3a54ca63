package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
Paging

Paging used to support paging through large responses.
*/
@Root (strict=false)
public class Paging extends Base
{
  // Page is the only required element in Paging. Serializing a Paging whose Page is still null
  // fails rather than omitting the element.
  @Element (name = "Page", required = true)
  private Integer Page;

  /**
   * Gets the Page of this <code>Paging</code> entity. Returns the Page of this <code>Paging</code> entity.
   * @return the Page of this <code>Paging</code> entity.
   */
  public Integer getPage() { return Page; }

  /**
   * Sets the Page of this <code>Paging</code> entity.
   * @param Page
   */
  public void setPage(Integer Page) { this.Page = Page; }
}
