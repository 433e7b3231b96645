/*
 * One page of results; PageState.applyPage copies these values and asks next for getNumber() plus
 * one.
 */
package comic.qingman.request.api.page;

import java.util.List;

public interface Page<T> {

	List<T> getContent();

	int getNumber();

	int getNumberOfElements();

	int getTotalElements();

	int getTotalPages();

	boolean isFirst();

	boolean isLast();
}
