/*
 * Tracks paging progress for the loaders. reset starts at page 0, applyPage records a fetched
 * page, and hasNext stays true until a page reports it is last.
 */
package comic.qingman.request.api.page;

/**
 * 分页数据状态处理
 */
public class PageState {

	private boolean last = false;
	private int totalElements = 0;
	private int totalPages = 0;
	private int numberOfElements = 0;
	private boolean first = true;
	/**
	 * Starts at -1, but BasePagingLoader calls reset in its constructor, which sets it to 0 before
	 * any fetch.
	 */
	private int page = -1;

	public boolean isLast() {
		return last;
	}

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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}


	/**
	 * 应用page中的东西
	 */
	public void applyPage(Page page) {
		if (page != null) {
			setFirst(page.isFirst());
			setLast(page.isLast());
			// Points at the page after the one just fetched, so page number 3 leads to a request
			// for page 4.
			setPage(page.getNumber() + 1);
			setNumberOfElements(page.getNumberOfElements());
			setTotalElements(page.getTotalElements());
			setTotalPages(page.getTotalPages());
		}
	}

	public void reset() {
		setFirst(true);
		setLast(false);
		setPage(0);
		setNumberOfElements(0);
		setTotalElements(0);
		setTotalPages(0);
	}

	/**
	 * 是否还有下一页
	 */
	public boolean hasNext() {
		return !isLast();
	}

}
