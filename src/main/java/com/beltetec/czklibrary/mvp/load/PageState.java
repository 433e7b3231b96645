/*
 * Holds the paging metadata of the last page applied and decides whether another page can be
 * loaded. reset returns every count to zero and marks the state initial, applyPage copies a server
 * page and points currentPage at the page after it, and hasNext and isStart read the initial flag
 * and the counts.
 */
package com.beltetec.czklibrary.mvp.load;

public class PageState {

  private boolean last = false;
  private int totalElements = 0;
  private int totalPages = 0;
  private int numberOfElements = 0;
  private boolean first = false;
  private int size = 0;
  private int number = 0;
  private int currentPage = 0;
  // True until a current page has been set after the last reset.
  private boolean initial=true;

  public void setLast(boolean last) {
    this.last = last;
  }

  public int getTotalElements() {
    return totalElements;
  }

  public void setTotalElements(int totalElements) {
    this.totalElements = totalElements;
  }

  public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }

  public void setNumberOfElements(int numberOfElements) {
    this.numberOfElements = numberOfElements;
  }

  public void setFirst(boolean first) {
    this.first = first;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  /**
   * initial is set after setCurrentPage(0) because that setter clears the flag; the reverse order
   * would leave the state non-initial after a reset.
   */
  public void reset() {
    setFirst(false);
    setLast(false);
    setTotalElements(0);
    setNumberOfElements(0);
    setSize(0);
    setCurrentPage(0);
    setNumber(0);
    setTotalPages(0);
    initial=true;
  }

  /**
   * Example: a page with number 1 of totalPages 3 sets currentPage to 2, so hasNext stays true;
   * number 2 sets it to 3 and hasNext turns false. A null page changes nothing.
   */
  public void applyPage(Page page) {
    if (page != null) {
      setFirst(page.isFirst());
      setLast(page.isLast());
      setTotalElements(page.getTotalElements());
      setNumberOfElements(page.getNumberOfElements());
      setSize(page.getSize());
      setNumber(page.getNumber());
      setTotalPages(page.getTotalPages());
      setCurrentPage(page.getNumber() + 1);
    }
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public void setCurrentPage(int currentPage) {
    initial=false;
    this.currentPage = currentPage;
  }

  /**
   * Before any page is applied this is true even though totalPages is 0. After an empty result
   * with totalPages 0, currentPage becomes 1 and it turns false.
   */
  public boolean hasNext() {

    return initial||  currentPage < totalPages;
  }

  /**
   * Also true whenever currentPage is 0, which setCurrentPage(0) alone can produce without the
   * initial flag.
   */
  public boolean isStart(){
    return initial ||  currentPage == 0;
  }
}
