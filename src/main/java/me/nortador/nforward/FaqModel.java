/*
 * Holds one FAQ entry's header and answer text as mutable fields, read by FaqAdapter for list rows
 * and by Faq for the detail dialog.
 */
package me.nortador.nforward;

	public class FaqModel {
		String header;
		String text;
		
		public String getHeader() {
			return header;
		}

		public void setHeader(String header) {
			this.header = header;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public FaqModel(String header, String text) {
			super();
			this.header = header;
			this.text = text;
		}
		
		
		

	}
