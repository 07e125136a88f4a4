<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xbrli="http://www.xbrl.org/2003/instance" xmlns:gl-cor="http://www.xbrl.org/int/gl/cor/2006-10-25" xmlns:gl-bus="http://www.xbrl.org/int/gl/bus/2006-10-25">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/">
		<html><head><title>Yevmiye Defteri</title></head><body>
			<h2>Yevmiye Defteri</h2>
			<p><xsl:value-of select="//gl-bus:organizationIdentifiers[1]/gl-bus:organizationIdentifier"/> - VKN/TCKN: <xsl:value-of select="//xbrli:identifier"/>
			<xsl:if test="//gl-bus:organizationIdentifiers[3]"> - Şube: <xsl:value-of select="//gl-bus:organizationIdentifiers[3]/gl-bus:organizationIdentifier"/></xsl:if><br/>
			Dönem: <xsl:value-of select="//gl-cor:periodCoveredStart"/> / <xsl:value-of select="//gl-cor:periodCoveredEnd"/> - No: <xsl:value-of select="//gl-cor:uniqueID"/></p>
			<table border="1" cellspacing="0" cellpadding="3"><tr><th>Madde</th><th>Tarih</th><th>Satır</th><th>Hesap</th><th>Açıklama</th><th>Borç</th><th>Alacak</th></tr>
				<xsl:for-each select="//gl-cor:entryHeader"><tr><th colspan="7" align="left"><xsl:value-of select="gl-cor:entryNumber"/> - <xsl:value-of select="gl-cor:enteredDate"/> - <xsl:value-of select="gl-cor:entryComment"/></th></tr><xsl:for-each select="gl-cor:entryDetail"><tr><td><xsl:value-of select="../gl-cor:entryNumber"/></td><td><xsl:value-of select="gl-cor:postingDate"/></td><td><xsl:value-of select="gl-cor:lineNumberCounter"/></td><td><xsl:value-of select="gl-cor:account/gl-cor:accountMainID"/></td><td><xsl:value-of select="gl-cor:account/gl-cor:accountMainDescription"/></td><td><xsl:if test="gl-cor:debitCreditCode='D'"><xsl:value-of select="gl-cor:amount"/></xsl:if></td><td><xsl:if test="gl-cor:debitCreditCode='C'"><xsl:value-of select="gl-cor:amount"/></xsl:if></td></tr></xsl:for-each></xsl:for-each>
			</table>
		</body></html>
	</xsl:template>
</xsl:stylesheet>
