<?xml version="1.0" encoding="UTF-8"?>
<!-- The default style: renders the month at position $ethMonth of the year that XMLer writes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:param name="ethMonth" select="1"/>

	<xsl:template match="/eth-year">
		<xsl:variable name="month" select="eth-month[position() = number($ethMonth)]"/>
		<xsl:variable name="title" select="concat(normalize-space($month/eth-week[1]/eth-day[1]/month), ' ', @year)"/>
		<html>
			<head>
				<title><xsl:value-of select="$title"/></title>
			</head>
			<body>
				<h1><xsl:value-of select="$title"/></h1>
				<table border="1">
					<tr>
						<xsl:for-each select="week-days/week-day">
							<th><xsl:value-of select="normalize-space(.)"/></th>
						</xsl:for-each>
					</tr>
					<xsl:for-each select="$month/eth-week">
						<tr>
							<!-- empty cells before the week's first day, so that each day stands under its weekday -->
							<xsl:variable name="first" select="normalize-space(eth-day[1]/day)"/>
							<xsl:for-each select="/eth-year/week-days/week-day[normalize-space(.) = $first]/preceding-sibling::week-day">
								<td></td>
							</xsl:for-each>
							<xsl:for-each select="eth-day">
								<td>
									<b><xsl:value-of select="normalize-space(date)"/></b><br/>
									<xsl:value-of select="concat(normalize-space(gdate), ' ', normalize-space(gmonth), ' ', normalize-space(gyear))"/>
									<xsl:for-each select="holiday/holiday-name">
										<br/><i><xsl:value-of select="normalize-space(.)"/></i>
									</xsl:for-each>
								</td>
							</xsl:for-each>
						</tr>
					</xsl:for-each>
				</table>
				<p>
					<xsl:for-each select="eth-month">
						<a href="evvatec?month={position()}"><xsl:value-of select="normalize-space(eth-week[1]/eth-day[1]/month)"/></a>
						<xsl:text> </xsl:text>
					</xsl:for-each>
				</p>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
