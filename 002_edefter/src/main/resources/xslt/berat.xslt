<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xbrli="http://www.xbrl.org/2003/instance" xmlns:gl-cor="http://www.xbrl.org/int/gl/cor/2006-10-25" xmlns:gl-bus="http://www.xbrl.org/int/gl/bus/2006-10-25">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/">
		<html><head><title>Berat</title></head><body>
			<h2>Berat</h2>
			<p><xsl:value-of select="//gl-bus:organizationIdentifiers[1]/gl-bus:organizationIdentifier"/> - VKN/TCKN: <xsl:value-of select="//xbrli:identifier"/>
			<xsl:if test="//gl-bus:organizationIdentifiers[3]"> - Şube: <xsl:value-of select="//gl-bus:organizationIdentifiers[3]/gl-bus:organizationIdentifier"/></xsl:if><br/>
			Dönem: <xsl:value-of select="//gl-cor:periodCoveredStart"/> / <xsl:value-of select="//gl-cor:periodCoveredEnd"/> - No: <xsl:value-of select="//gl-cor:uniqueID"/></p>
			<table border="1" cellspacing="0" cellpadding="3">
				<tr><th align="left">Defter türü</th><td><xsl:value-of select="//gl-cor:entriesType"/></td></tr>
				<tr><th align="left">Borç toplamı</th><td><xsl:value-of select="//gl-bus:totalDebit"/></td></tr>
				<tr><th align="left">Alacak toplamı</th><td><xsl:value-of select="//gl-bus:totalCredit"/></td></tr>
				<tr><th align="left">Fiş sayısı</th><td><xsl:value-of select="//gl-cor:entryNumberCounter"/></td></tr>
				<tr><th align="left">Satır sayısı</th><td><xsl:value-of select="//gl-cor:lineNumberCounter"/></td></tr>
				<tr><th align="left">Defter boyutu (MB)</th><td><xsl:value-of select="//gl-bus:measurableQuantity"/></td></tr>
			</table>
		</body></html>
	</xsl:template>
</xsl:stylesheet>
