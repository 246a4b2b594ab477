package unnamed;

public abstract class Article {
	private String title, summary, author, content, imageUrl;
	private String link,category,tag,date;
	private int priority;
	private String note;


	public void setAuthor(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setAuthor(String value): void */
		//执行函数
		this.author = value;
		/* function end: setAuthor(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public String getLink() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getLink(): String */
		//执行函数
		String local = link;
		/* function end: getLink(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public String getContent() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getContent(): String */
		//执行函数
		String local = content;
		/* function end: getContent(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public int getPriority() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getPriority(): int */
		//执行函数
		int local = priority;
		/* function end: getPriority(): int */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public String getNote() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getNote(): String */
		//执行函数
		String local = note;
		/* function end: getNote(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public void setTag(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setTag(String value): void */
		//执行函数
		this.tag = value;
		/* function end: setTag(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public void setCategory(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setCategory(String value): void */
		//执行函数
		this.category = value;
		/* function end: setCategory(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public String getImageUrl() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getImageUrl(): String */
		//执行函数
		String local = imageUrl;
		/* function end: getImageUrl(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public void setLink(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setLink(String value): void */
		//执行函数
		this.link = value;
		/* function end: setLink(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public String getDate() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getDate(): String */
		//执行函数
		String local = date;
		/* function end: getDate(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public void setTitle(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setTitle(String value): void */
		//执行函数
		this.title = value;
		/* function end: setTitle(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public void setImageUrl(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setImageUrl(String value): void */
		//执行函数
		this.imageUrl = value;
		/* function end: setImageUrl(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public String getAuthor() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getAuthor(): String */
		//执行函数
		String local = author;
		/* function end: getAuthor(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public void setSummary(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setSummary(String value): void */
		//执行函数
		this.summary = value;
		/* function end: setSummary(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public String getTitle() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getTitle(): String */
		//执行函数
		String local = title;
		/* function end: getTitle(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public String getTag() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getTag(): String */
		//执行函数
		String local = tag;
		/* function end: getTag(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public void setContent(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setContent(String value): void */
		//执行函数
		this.content = value;
		/* function end: setContent(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public void setPriority(int value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setPriority(int value): void */
		//执行函数
		this.priority = value;
		/* function end: setPriority(int value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public void setDate(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setDate(String value): void */
		//执行函数
		this.date = value;
		/* function end: setDate(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public String getCategory() {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getCategory(): String */
		//执行函数
		String local = category;
		/* function end: getCategory(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}

	public void setNote(String value) {

		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: setNote(String value): void */
		//执行函数
		this.note = value;
		/* function end: setNote(String value): void */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return;
	}

	public String getSummary() {


		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: getSummary(): String */
		//执行函数
		String local = summary;
		/* function end: getSummary(): String */
	
		long endTime = System.currentTimeMillis();    //获取结束时间
		if(endTime - startTime>1752558881990L)
		System.out.println((endTime - startTime)+"ms)");
		return local;
	}
}
