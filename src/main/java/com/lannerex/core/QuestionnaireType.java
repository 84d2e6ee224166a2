/*
 * Question kinds; the declaration order defines the numeric "type" codes QuestionFactory reads.
 */
package com.lannerex.core;

enum QuestionnaireType
{
	TYPE_TEXT,
	TYPE_LONG_TEXT,
	TYPE_MULTIPLECHOICE,
	TYPE_CHECKBOX,
	TYPE_LIST,
	TYPE_SCALE,
	TYPE_GRID,
	TYPE_PAGE_BREAKER,
	TYPE_SECTION_HEADER,
	TYPE_SUBMIT,
	TYPE_IMAGE,
	TYPE_DATE,
	TYPE_TIME,
}
