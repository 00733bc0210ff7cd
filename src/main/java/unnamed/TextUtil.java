/*
 * Provides static helpers for joining and splitting on a delimiter, removing HTML tags, and
 * fitting text to pixel widths through a TextMetrics, by wrapping into lines or cutting with a
 * two-dot suffix. The methods share no state; the width-based ones depend only on widths reported
 * by tm.
 */
package unnamed;

import java.util.Vector;

public final class TextUtil
{
	/**
	 * The token goes only between values, so an empty array yields an empty string and a single
	 * value returns unchanged.
	 */
	public static String join(String[] values, String token)
	{
		StringBuffer result = new StringBuffer();

		for(int i = 0; i < values.length; i ++)
		{
			if (i > 0)
			{
				result.append(token);
			}

			result.append(values[i]);
		}

		return result.toString();
	}

	public static String[] split(String stringToSplit, String delimeter, int count)
	{
		int offset = 0;
		int current = 0;
		int pieces = 0;
		Vector result = new Vector();

		int separatorLength = delimeter.length();

		// a count of 0 means no limit on the number of pieces
		while((count == 0 || pieces < count - 1) && (offset = stringToSplit.indexOf(delimeter, offset)) != -1)
		{
			result.addElement(stringToSplit.substring(current, offset));
			offset = offset + separatorLength;
			current = offset;
			pieces ++;
		}

		// The rest after the last consumed delimiter is always the final piece: with count 3,
		// "a,b,c,d" on "," gives "a", "b", "c,d", input without the delimiter returns whole, and a
		// trailing delimiter gives an empty last piece.
		result.addElement(stringToSplit.substring(current));
		String[] trimmedResult = new String[result.size()];
		result.copyInto(trimmedResult);
		return trimmedResult;
	}

	public static String stripHtml(String content)
	{
		int nextTagIndex = -1;
		int lastTagIndex = 0;

		char[] rawContent = content.toCharArray();
		StringBuffer result = new StringBuffer();

		for(int i = 0; i < rawContent.length; i ++)
		{
			char current;
			if ((current = rawContent[i]) == '<')
			{
				// Flushes the text run between the previous tag's end and this '<'.
				if ((i - lastTagIndex) > 0)
				{
					result.append(rawContent, lastTagIndex, i - lastTagIndex);
				}

				nextTagIndex = i;
			}
			else if (current == '>' && (nextTagIndex >= 0))
			{
				// A tag starting with "br" whose '>' sits more than three characters after '<', as
				// in "<br/>", becomes a newline; any other tag is dropped.
				if (i - nextTagIndex > 3 &&
					rawContent[nextTagIndex + 1] == 'b' &&
					rawContent[nextTagIndex + 2] == 'r')
				{
					result.append("\n");
				}

				lastTagIndex = i + 1;
				nextTagIndex = -1;
			}
			else if ((i == rawContent.length - 1) && nextTagIndex == -1)
			{
				// Text after the last tag is flushed at the final character; after a '<' that is
				// never closed, nothing more is kept.
				result.append(rawContent, lastTagIndex, rawContent.length - lastTagIndex);
			}
		}

		return result.toString();
	}

	public static String[] wrapText(String text, TextMetrics tm, int desiredWidth, int maxItems)
	{
		// A non-positive width disables wrapping and returns the text as its only line.
		if (desiredWidth <= 0)
		{
			String[] result = new String[1];
			result[0] = text;
			return result;
		}

		boolean hasLineBreaks = text.indexOf('\n') >= 0;

		if (!hasLineBreaks && tm.stringWidth(text) <= desiredWidth)
		{
			String[] result = new String[1];
			result[0] = text;
			return result;
		}

		char next;
		char currentChar;
		char[] rawText;
		boolean isReturn;
		boolean isNewLine;
		boolean breakLine;
		int lineWidth = 0;
		int lineStartIndex = 0;
		int lineCount = 0;
		int lastCandidateBreak = -1;
		Vector texts = new Vector();

		rawText = text.toCharArray();

		for(int index = 0; index < rawText.length; index ++)
		{
			currentChar = rawText[index];

			next = (index + 1 < rawText.length) ? rawText[index + 1] : 0;

			if (currentChar == ' ')
			{
				lastCandidateBreak = index;
			}

			// A \r\n pair is handled at its \r as one break, and the last character always ends a
			// line so the final partial line is emitted.
			isReturn = currentChar == '\r' && next == '\n';
			isNewLine = (currentChar == '\n' || index == rawText.length - 1 || isReturn);
			breakLine = isNewLine;

			// Line break characters add no width; the last character does.
			if (currentChar != '\n' && !isReturn)
			{
				lineWidth += tm.charWidth(currentChar);
			}

			if (breakLine || lineWidth > desiredWidth)
			{
				lineCount ++;

				int breakPoint = 0;

				// An overflowing line breaks at its last space, or without a space at the current
				// character, which begins the next line (one too wide for a line stays on its own).
				if (lineWidth > desiredWidth)
				{
					// With unit-width characters, width 3 and "ab cd", the overflow comes at 'c'
					// (width 4), the break falls on the space at index 2 giving "ab", and "cd"
					// follows when 'd' ends the text.
					if (lastCandidateBreak >= 0)
					{
						breakPoint = lastCandidateBreak;
					}
					else
					{
						breakPoint = Math.max(index, lineStartIndex + 1);
					}
				}
				else
				{
					// At the last character the break point moves past it so that character stays
					// in the line; otherwise the break character is left out.
					if (index == rawText.length - 1)
					{
						breakPoint = index + 1;
					}
					else
					{
						breakPoint = index;
					}
				}

				texts.addElement(new String(rawText, lineStartIndex, breakPoint - lineStartIndex));
				// The next line starts past the space or break (both of \r\n), or right at the
				// break point after a cut inside a word; the loop goes on from its first character.
				lineStartIndex = breakPoint + (isReturn ? 2 : lineWidth > desiredWidth && lastCandidateBreak < 0 ? 0 : 1);
				index = lineStartIndex - 1;
				lineWidth = 0;
				lastCandidateBreak = -1;

				// lineCount is at least 1 here, so a maxItems of zero or less never stops early.
				if (lineCount == maxItems)
				{
					break;
				}
			}
		}

		String[] result = new String[texts.size()];
		texts.copyInto(result);
		return result;
	}

	public static String ellipsize(String original, TextMetrics tm, int maxWidth)
	{
		int length = original.length();

		if (tm.stringWidth(original) <= maxWidth)
		{
			return original;
		}

		int ellipsisSize = tm.stringWidth("..");

		// Drops characters from the end until the prefix plus ".." fits; if none fits, only ".."
		// is returned, even when that alone exceeds maxWidth.
		while(tm.substringWidth(original, 0, length) + ellipsisSize > maxWidth && length > 0)
		{
			length--;
		}

		return new StringBuffer().append(original.substring(0, length)).append("..").toString();
	}
}
