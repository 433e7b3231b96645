/*
 * Holds one chapter's download record: its database row id, comic and chapter ids, a status code,
 * a serial number and an in-memory progress value; records sort by serial number.
 */
package comic.qingman.lib.uimoudel.comic.download;

public class ChapterDownLoadData  implements Comparable<ChapterDownLoadData>{
	
	/**
	 * Boxed so it can be null before the row is stored; ChapterDownloadLocalData copies the stored
	 * id in before updates.
	 */
	private Long db_id;
	private String comic_id;
	private String chapter_id;
	private int status;
	private int serial_num;


	private int prcess=0;
	
	public ChapterDownLoadData() {
	}

	public ChapterDownLoadData(Long db_id, String comic_id, String chapter_id,int serial_num, int status) {
		super();
		this.db_id = db_id;
		this.comic_id = comic_id;
		this.chapter_id = chapter_id;
		this.serial_num=serial_num;
		this.status = status;
	}

	public int getSerial_num() {
		return serial_num;
	}

	public void setSerial_num(int serial_num) {
		this.serial_num = serial_num;
	}

	public int getPrcess() {
		return prcess;
	}

	public void setPrcess(int prcess) {
		this.prcess = prcess;
	}


	public Long getDb_id() {
		return db_id;
	}

	public void setDb_id(Long db_id) {
		this.db_id = db_id;
	}

	public String getComic_id() {
		return comic_id;
	}

	public void setComic_id(String comic_id) {
		this.comic_id = comic_id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 *
	 * 返回 小于0 表示 排在头
	 * 返回大于 表示排在尾
	 */
	@Override
	public int compareTo(ChapterDownLoadData otherData) {
		// Ascending by serial_num: serial 3 against 5 gives -2, so chapter 3 sorts first; equal
		// numbers give 0.
		return this.serial_num-otherData.serial_num;
	}
	
}
